package com.vk.api.sdk.exceptions

/** The server's answer could not be read as the call expects. */
class VKApiIllegalResponseException @JvmOverloads constructor(message: String?, cause: Throwable? = null) : VKApiException(message, cause)
