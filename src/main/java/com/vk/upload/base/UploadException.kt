package com.vk.upload.base

/** An upload that failed, with its cause. */
open class UploadException(message: String, cause: Throwable? = null) : Exception(message, cause)
