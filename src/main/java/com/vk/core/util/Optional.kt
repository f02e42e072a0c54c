package com.vk.core.util

/** A value or none, for Rx streams, which carry no nulls. */
class Optional<T : Any> private constructor(private val value: T?) {
    fun orNull(): T? = value

    companion object {
        @JvmStatic
        fun <T : Any> empty(): Optional<T> = Optional(null)

        @JvmStatic
        fun <T : Any> ofNullable(value: T?): Optional<T> = Optional(value)
    }
}
