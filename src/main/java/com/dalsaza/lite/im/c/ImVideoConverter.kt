package com.dalsaza.lite.im.c

import android.content.Context
import android.net.Uri
import com.vk.core.f.FilePathUtils
import com.vk.im.engine.FileConverter
import com.vk.im.engine.internal.ProgressListener
import com.vk.media.ext.VideoEncoderSettings
import com.vk.media.ext.encoder.engine.MediaTranscoderEngine
import com.dalsaza.lite.media.MediaConverterException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

/**
 * Конвертер видео в im
 */
class ImVideoConverter(private val encoderSettings: VideoEncoderSettings, private val enabled: Boolean) : FileConverter {

    override fun convert(context: Context, source: Uri, outputDir: File, progressListener: ProgressListener?): Uri {
        // An unresolvable Uri throws here, before the try, so it surfaces as FileNotFoundException
        // and is not wrapped.
        val srcFilePath = FilePathUtils.getPathFromUri(context, source) ?: throw FileNotFoundException("Source not exists: $source")
        val srcFile = File(srcFilePath)

        // The millisecond timestamp keeps each conversion's output name distinct within the
        // directory.
        val outputFile = File(outputDir, "im-upload-video-${System.currentTimeMillis()}.mp4")

        var srcVideoInputStream: FileInputStream? = null
        try {
            progressListener?.onProgress(0, 100)

            srcVideoInputStream = FileInputStream(srcFile)
            val engine = MediaTranscoderEngine()
            engine.setProgressCallback(VideoProgressListener(progressListener))
            // The engine reads through this descriptor, so the stream must stay open until
            // transcodeVideo returns; the finally block closes it afterwards.
            engine.setDataSource(srcVideoInputStream.fd)
            engine.transcodeVideo(outputFile.absolutePath, com.vk.media.ext.VideoEncoderStrategy(encoderSettings))

            progressListener?.onProgress(100, 100)

            return Uri.parse("file://${outputFile.absolutePath}")
        } catch (iex: InterruptedException) {
            // interruption is passed through without wrapping
            throw iex
        } catch (tex: Exception) {
            throw MediaConverterException("Transcoder finished w/ error", tex)
        } finally {
            srcVideoInputStream?.close()
        }
    }

    override fun canConvert(context: Context, source: Uri): Boolean {
        return enabled
    }

}
