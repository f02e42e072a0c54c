package com.vk.api.internal.errors

/** Checks the body of a raw URL call before it is parsed, and throws for an error answer. */
interface ErrorHandler {
    fun check(body: String)
}
