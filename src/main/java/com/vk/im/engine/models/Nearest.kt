package com.vk.im.engine.models

/** The entries next to an anchor: the nearest one below it and the nearest one above it. */
data class Nearest<T>(val lower: T?, val upper: T?)
