package com.vk.api.internal.exceptions

import java.io.IOException

/** A call failed while the device had no network. */
class NetworkNotAvailableException(cause: Throwable) : IOException(cause)
