package com.vk.im.engine.events

/**
 * An engine event; [changerTag] names who caused it, so that its own screen can skip it.
 */
abstract class Event @JvmOverloads constructor(val changerTag: Any? = null)
