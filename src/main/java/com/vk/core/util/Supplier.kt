package com.vk.core.util

/** A value read each time it is needed. */
fun interface Supplier1<T> {
    fun get(): T
}

object Supplier {
    @JvmStatic
    fun <T> of(value: () -> T): Supplier1<T> = Supplier1 { value() }
}
