package com.vk.core.util

import kotlin.reflect.KProperty

/** A value of its own for each thread, made by [initial] on the thread's first read. */
fun <T> threadLocal(initial: () -> T): ThreadLocal<T> = ThreadLocal.withInitial(initial)

operator fun <T> ThreadLocal<T>.getValue(thisRef: Any?, property: KProperty<*>): T = get()
