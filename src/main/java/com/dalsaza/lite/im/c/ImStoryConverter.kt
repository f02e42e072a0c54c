/*
 * Turns the encoder's callback-based work into a blocking call. convert() starts the encoder, then
 * waits on a one-count latch that StoryConvertCallback releases. It then rethrows any error that
 * the callback stored, wrapped in a MediaConverterException.
 */
package com.dalsaza.lite.im.c

import android.content.Context
import android.net.Uri
import com.dalsaza.lite.media.MediaConverterException
import com.vk.core.f.FilePathUtils
import com.vk.im.engine.StoryConverter
import com.vk.im.engine.internal.ProgressListener
import com.vk.stories.util.CameraVideoEncoder
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * The engine's story converter: a message's video made into a story's (`im-story-video-<ms>.mp4`) by the stories'
 * `CameraVideoEncoder`, waited for, with its progress out of 1000 (`StoryConvertCallback`).
 */
object ImStoryConverter : StoryConverter {

    override fun convert(context: Context, source: Uri, outputDir: File, progressListener: ProgressListener?): Uri {
        // A URI with no file path fails at once, before any output is made.
        val path = FilePathUtils.getPathFromUri(context, source) ?: throw FileNotFoundException("Source not exists: $source")
        // A millisecond timestamp keeps repeated conversions into the same directory from
        // overwriting each other.
        val output = File(outputDir, "im-story-video-${System.currentTimeMillis()}.mp4")
        // This holder lets the callback store an error that this thread reads after the latch
        // opens.
        val error = Ref.ObjectRef<Exception?>()
        val latch = CountDownLatch(1)
        CameraVideoEncoder(File(path), output).encode(StoryConvertCallback(progressListener, error, latch))
        // The calling thread blocks here until the callback counts down.
        latch.await()
        error.element?.let { throw MediaConverterException("Story encoding failed", it) }
        return Uri.fromFile(output)
    }
}
