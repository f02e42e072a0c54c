package com.vk.profile.ui.community.adresses

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import io.reactivex.functions.Function

/** Puts the community's round icon on a white disc with a thin border, so it reads on any map. */
internal object PlaceholderTransformer : Function<Bitmap, Bitmap> {
    override fun apply(icon: Bitmap): Bitmap {
        val border = Math.max(2, icon.width / 12)
        val size = icon.width + border * 2
        val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        canvas.drawBitmap(icon, border.toFloat(), border.toFloat(), null)
        return result
    }
}
