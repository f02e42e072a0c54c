/*
 * Holds an API call's method, version, parameters, attempt count and secure flag, taken from a
 * Builder at construction; a blank method or version throws IllegalArgumentException.
 */
package com.vk.api.sdk

open class VKMethodCall protected constructor(b: Builder) {
    val method: String = if (!b.method.isBlank()) b.method else throw IllegalArgumentException("method is null or empty")
    val version: String = if (!b.version.isBlank()) b.version else throw IllegalArgumentException("version is null or empty")
    /**
     * The builder's LinkedHashMap instance itself is kept, so parameters stay in insertion order
     * and later builder edits show up here.
     */
    val params: Map<String, String> = b.params
    val attempts: Int = b.attempts
    private val secure: Boolean = b.isSecure

    val isSecure: Boolean get() = secure

    /** The fields a call is built from; subclasses add the setters. */
    open class Builder {
        var method: String = ""
        var version: String = ""
        val params = LinkedHashMap<String, String>()
        var attempts: Int = 3
        var isSecure: Boolean = false
    }
}
