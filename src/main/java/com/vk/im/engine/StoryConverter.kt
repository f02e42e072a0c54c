package com.vk.im.engine

import android.content.Context
import android.net.Uri
import com.vk.im.engine.internal.ProgressListener
import java.io.File

/** Makes a story's video from a message's attach. */
interface StoryConverter {
    /** Writes the story's video of the video at [source] into [outputDir]; its location. */
    fun convert(context: Context, source: Uri, outputDir: File, progressListener: ProgressListener?): Uri
}
