package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.ui.R

/** A file's size in bytes as B, KB, MB or GB with one decimal past KB. */
class FileSizeFormatter(private val context: Context) {
    fun format(size: Long): String = when {
        size < 1024 -> context.getString(R.string.vkim_file_size_b, size)
        size < 1024 * 1024 -> context.getString(R.string.vkim_file_size_kb, size / 1024)
        size < 1024L * 1024 * 1024 -> context.getString(R.string.vkim_file_size_mb, size / (1024f * 1024))
        else -> context.getString(R.string.vkim_file_size_gb, size / (1024f * 1024 * 1024))
    }
}
