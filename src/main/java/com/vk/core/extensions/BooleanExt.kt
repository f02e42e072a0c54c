package com.vk.core.extensions

/** A flag as the API sends it: 1 or 0. */
fun Boolean.toInt(): Int = if (this) 1 else 0
