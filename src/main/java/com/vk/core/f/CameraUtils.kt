package com.vk.core.f

import com.vk.core.util.AppContextHolder
import java.io.File

/**
 * Files that another app's camera writes to: each capture gets a file in the app's cache and a
 * request code of its own, by which its result is known again.
 */
object CameraUtils {
    private const val FIRST_REQUEST = 0x4300
    private val files = HashMap<Int, File>()

    /** The request code and the file of a new capture (a video when isVideo). */
    @JvmStatic
    fun createCaptureFile(isVideo: Boolean): Pair<Int, File> {
        val dir = File(AppContextHolder.context.cacheDir, "captures").apply { mkdirs() }
        val file = File(dir, "capture_${System.currentTimeMillis()}" + if (isVideo) ".mp4" else ".jpg")
        var requestCode = FIRST_REQUEST
        while (files.containsKey(requestCode)) requestCode++
        files[requestCode] = file
        return requestCode to file
    }

    @JvmStatic
    fun isCameraRequest(requestCode: Int): Boolean = files.containsKey(requestCode)

    /** The capture's file, once; null when it was not written. */
    @JvmStatic
    fun getFile(requestCode: Int): File? = files.remove(requestCode)?.takeIf { it.length() > 0 }
}
