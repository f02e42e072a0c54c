package com.dalsaza.lite.media

/** A media file could not be converted for upload; the cause tells why. */
class MediaConverterException(message: String, cause: Throwable) : Exception(message, cause)
