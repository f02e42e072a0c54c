package com.vk.im.engine.internal

/** Hears a long task's progress: [current] of [total]. */
interface ProgressListener {
    fun onProgress(current: Int, total: Int)
}
