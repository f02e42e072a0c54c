package com.vk.api.sdk

/** Receives the answer to a validation request: success with the answer, or fail. */
interface ValidationCallback<T> {
    fun success(result: T)

    fun fail()
}

/** The answer to a redirect validation. */
class ValidationResult
