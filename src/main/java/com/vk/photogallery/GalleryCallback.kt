/*
 * Base type for gallery result callbacks; `multiple` tells whether several items may be returned.
 */
package com.vk.photogallery

abstract class GalleryCallback(val multiple: Boolean)
