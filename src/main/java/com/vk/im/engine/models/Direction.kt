package com.vk.im.engine.models

/** Which side of an anchor a history page is read from: older (before) or newer (after). */
enum class Direction {
    BEFORE,
    AFTER
}
