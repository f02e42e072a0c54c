package com.vk.im.engine

import android.content.Context
import android.net.Uri
import com.vk.im.engine.internal.ProgressListener
import java.io.File

/** Makes a file ready for upload (a smaller photo or video) and gives its new location. */
interface FileConverter {
    fun convert(context: Context, source: Uri, outputDir: File, progressListener: ProgressListener?): Uri

    /** Whether this converter takes the file; else it is sent as it is. */
    fun canConvert(context: Context, source: Uri): Boolean = true

    companion object {
        /** Sends the file as it is. */
        @JvmStatic
        fun createDefault(): FileConverter = object : FileConverter {
            override fun convert(context: Context, source: Uri, outputDir: File, progressListener: ProgressListener?): Uri = source
        }
    }
}
