package com.vk.im.ui.components.common

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The background threads on which the messages screens' tasks wait for the engine. */
object ImExecutors {
    @JvmStatic
    val executor: ExecutorService = Executors.newCachedThreadPool { Thread(it, "im-ui") }
}
