/*
 * A StoryConverter that converts nothing, so callers get no output from it.
 */
package com.vk.im.engine.utils

import android.content.Context
import android.net.Uri
import com.vk.im.engine.StoryConverter
import com.vk.im.engine.internal.ProgressListener
import java.io.File

/** The app converts no stories. */
object NotImplementedStoryConverter : StoryConverter {
    /**
     * Throws UnsupportedOperationException whatever the arguments, without calling the progress
     * listener.
     */
    override fun convert(context: Context, source: Uri, outputDir: File, progressListener: ProgressListener?): Uri =
        throw UnsupportedOperationException("No story converter")
}
