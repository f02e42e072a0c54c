/*
 * Callback that returns a list of entries; it allows multiple selection.
 */
package com.vk.photogallery

import com.vk.mediastore.system.MediaStoreEntry

class ListCallback(val callback: (List<MediaStoreEntry>) -> Unit) : GalleryCallback(true)
