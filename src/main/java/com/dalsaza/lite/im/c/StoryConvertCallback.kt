package com.dalsaza.lite.im.c

import com.vk.im.engine.internal.ProgressListener
import com.vk.stories.util.CameraVideoEncoder
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * Lets a thread blocked on the latch wait for the encoder. Completion or error releases it, and an
 * error is stored in errorHolder before the release. Progress is forwarded on a 0–1000 scale.
 */
class StoryConvertCallback(private val listener: ProgressListener?, private val errorHolder: Ref.ObjectRef<Exception?>, private val latch: CountDownLatch) : CameraVideoEncoder.Listener {
    override fun onComplete(v: Long, file: File) {
        latch.countDown()
    }

    override fun onError(exception: Exception) {
        // The error is set before countDown, so a waiter reading errorHolder after await sees it.
        errorHolder.element = exception
        latch.countDown()
    }

    override fun onProgress(progress: Int) {
        // Capped at 100, then scaled by ten: 57 becomes 570 of 1000, and 130 becomes 1000.
        listener?.onProgress(Math.min(progress, 100)*10, 1000)
    }

    override fun onStarted() {
    }

    override fun onStepChanged(step: Int) {
    }
}
