/*
 * Mutable stream settings, all integers defaulting to zero, compared by value.
 */
package com.vk.dto.b

data class VideoStreamOptions(
    var bitrate: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var rotation: Int = 0,
    var disabled: Int = 0
)
