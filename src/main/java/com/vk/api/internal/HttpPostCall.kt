package com.vk.api.internal

import com.vk.api.sdk.VKHttpPostCall

/** A POST of the app, which may wait for the network. */
class HttpPostCall(url: String, retryCount: Int, val awaitNetwork: Boolean) : VKHttpPostCall(url, retryCount)
