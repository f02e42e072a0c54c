package com.vk.core.util

import android.content.Context
import android.widget.Toast
import kotlin.reflect.KProperty

/** A [Provider] that makes its value anew on initialize (or on the first read) and drops it on release. */
class LazyProvider<T>(private val factory: () -> T) : Provider<T> {
    private var value: T? = null

    override fun initialize() {
        value = factory()
    }

    override fun getValue(): T = value ?: factory().also { value = it }

    override fun release() {
        value = null
    }
}

object Providers {
    @JvmStatic
    fun <T> create(factory: () -> T): Provider<T> = LazyProvider(factory)
}

fun <T> provider(factory: () -> T): Provider<T> = LazyProvider(factory)

fun <T> lazyProvider(factory: () -> T): Provider<T> = LazyProvider(factory)

operator fun <T> Provider<T>.getValue(thisRef: Any?, property: KProperty<*>): T = getValue()

/** Shows the string as a short toast. */
fun Context.toast(resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()

fun Context.showToast(resId: Int) = toast(resId)
