/*
 * Passes the transcoder's fractional progress to an optional ProgressListener as a percentage out
 * of 100.
 */
package com.dalsaza.lite.im.c

import com.vk.im.engine.internal.ProgressListener
import com.vk.media.ext.encoder.engine.MediaTranscoderEngine

/**
 * Обёртка для прогресса транскодинга
 */
class VideoProgressListener(private val listener: ProgressListener?) : MediaTranscoderEngine.TranscoderListener {

    override fun onProgress(value: Double) {
        // Negative values are dropped. 0.425 becomes 42, because toInt truncates.
        if (listener != null && value >= 0) {
            listener.onProgress((100 * value).toInt(), 100)
        }
    }

    override fun onStepChanged(step: Int) {

    }

}
