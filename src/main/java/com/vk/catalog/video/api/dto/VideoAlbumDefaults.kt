/*
 * An empty type that no code outside it can instantiate.
 */
package com.vk.catalog.video.api.dto

class VideoAlbumDefaults private constructor()
