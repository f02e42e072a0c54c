package com.vk.stories.util

import com.vk.media.ext.encoder.engine.MediaTranscoderEngine
import java.io.File
import java.io.FileInputStream

/**
 * Encodes a story's video from [source] into [output] on its own thread through the transcoder, telling the
 * [Listener] its start, progress (percent) and steps, then its end (the time it took, ms, and the file) or its error.
 */
class CameraVideoEncoder(private val source: File, private val output: File) {

    interface Listener {
        fun onStarted()

        fun onProgress(progress: Int)

        fun onStepChanged(step: Int)

        fun onComplete(v: Long, file: File)

        fun onError(exception: Exception)
    }

    fun encode(listener: Listener) {
        Thread {
            val start = System.currentTimeMillis()
            try {
                listener.onStarted()
                FileInputStream(source).use { input ->
                    val engine = MediaTranscoderEngine()
                    engine.setProgressCallback(object : MediaTranscoderEngine.TranscoderListener {
                        override fun onProgress(value: Double) = listener.onProgress((value * 100).toInt())

                        override fun onStepChanged(step: Int) = listener.onStepChanged(step)
                    })
                    engine.setDataSource(input.fd)
                    engine.transcodeVideo(output.absolutePath, null)
                }
                listener.onComplete(System.currentTimeMillis() - start, output)
            } catch (e: Exception) {
                output.delete()
                listener.onError(e)
            }
        }.start()
    }
}
