package com.vk.im.log

/** The messages code's log levels, least severe first. */
enum class LogLevel {
    VERBOSE, DEBUG, INFO, WARNING, ERROR
}
