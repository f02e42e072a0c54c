package com.vk.api.sdk.exceptions

import java.io.IOException

/** The server could not be reached, or did not answer, while the network was up. */
class VKNetworkIOException(cause: Throwable) : IOException(cause)
