package com.vk.api.internal

/**
 * The extras a long poll asks for, each a bit of its mode parameter. The app names none yet, so
 * its long polls send mode 0.
 */
enum class LongPollMode(val bit: Int)
