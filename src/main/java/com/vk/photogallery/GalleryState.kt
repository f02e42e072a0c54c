/*
 * One album: its name and the gallery items it contains.
 */
package com.vk.photogallery

class GalleryState(private val name: String,
                   val mediaList: List<GalleryItem>)
