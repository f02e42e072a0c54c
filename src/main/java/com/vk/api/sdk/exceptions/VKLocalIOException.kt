package com.vk.api.sdk.exceptions

import java.io.IOException

/** A failure to read a local file that a call sends. */
class VKLocalIOException(cause: Throwable) : IOException(cause)
