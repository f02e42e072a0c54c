/*
 * Callback that returns one picked entry; it forbids multiple selection.
 */
package com.vk.photogallery

import com.vk.mediastore.system.MediaStoreEntry

class ItemCallback(val callback: (MediaStoreEntry) -> Unit) : GalleryCallback(false)
