package com.vk.api.sdk.okhttp

/** Marks a request so that it can be found again, e.g. to cancel it. */
data class RequestTag(val id: Int, val withCache: Boolean, val key: String?)
