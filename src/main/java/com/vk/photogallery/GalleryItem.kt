package com.vk.photogallery

import com.vk.mediastore.system.MediaStoreEntry

/** One cell of the gallery: a media store entry. */
class GalleryItem(val entry: MediaStoreEntry)
