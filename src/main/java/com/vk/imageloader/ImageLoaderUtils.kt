/*
 * Crops bitmaps to circles. A new square ARGB bitmap, as wide as the source's shorter side, is
 * painted with a circle filled from the source.
 */
package com.vk.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

object ImageLoaderUtils {
    /** The bitmap cut to a circle of its shorter side. */
    @JvmStatic
    fun transformBitmap(bm: Bitmap): Bitmap {
        val size = Math.min(bm.width, bm.height)
        val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // With no shader matrix, the source is mapped from its top-left corner, so a 200×100
        // bitmap keeps its left 100 columns, not its centre.
        paint.shader = BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        return result
    }
}
