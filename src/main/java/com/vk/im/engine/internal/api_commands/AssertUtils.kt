package com.vk.im.engine.internal.api_commands

object AssertUtils {
    /** Throws IllegalArgumentException naming [name] and [value] unless [valid]. */
    @JvmStatic
    fun assertArg(name: String, value: Any?, valid: Boolean) {
        if (!valid) throw IllegalArgumentException("Illegal $name value: $value")
    }
}
