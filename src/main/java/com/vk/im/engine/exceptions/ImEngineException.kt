/*
 * Base exception of the engine, taking a message and an optional cause.
 */
package com.vk.im.engine.exceptions

open class ImEngineException @JvmOverloads constructor(message: String?, cause: Throwable? = null) : Exception(message, cause)
