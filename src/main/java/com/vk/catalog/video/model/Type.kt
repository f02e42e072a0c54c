package com.vk.catalog.video.model

/** The kind of a video catalog action block, by its "action"'s "type". */
enum class Type {
    FOLLOW, UNKNOWN;

    companion object {
        /** An unknown kind gives UNKNOWN. */
        fun fromString(type: String) = values().firstOrNull { it.name.equals(type, ignoreCase = true) } ?: UNKNOWN
    }
}
