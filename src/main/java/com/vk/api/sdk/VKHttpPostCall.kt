package com.vk.api.sdk

/** A POST of a body to a given address, retried up to retryCount times. */
open class VKHttpPostCall(val url: String, val retryCount: Int)
