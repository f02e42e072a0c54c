package com.vk.upload.base

/** The upload server answered with another HTTP status than 200. */
class BadUploadServerException(message: String) : Exception(message)
