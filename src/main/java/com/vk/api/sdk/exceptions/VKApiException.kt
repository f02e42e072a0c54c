package com.vk.api.sdk.exceptions

/** A failure of the API client, other than the network's. */
open class VKApiException @JvmOverloads constructor(message: String?, cause: Throwable? = null) : Exception(message, cause)
