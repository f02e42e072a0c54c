package com.vk.api.internal

import java.io.File

/** Sends a file to an upload address, retried up to retryCount times. */
class ResumableUploadCall(val url: String, val file: File, val retryCount: Int, val awaitNetwork: Boolean)
