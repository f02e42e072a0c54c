package com.vk.newsfeed

import android.content.Context
import android.graphics.Canvas
import android.widget.FrameLayout

/** A feed row's frame that can shade the row, by even and odd rows, over its content. */
class DebugContainer(context: Context) : FrameLayout(context) {
    private var drawOverlay = false
    private var even = false

    fun setDrawOverlay(drawOverlay: Boolean) {
        this.drawOverlay = drawOverlay
    }

    fun setEven(even: Boolean) {
        this.even = even
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (drawOverlay) {
            canvas.drawColor(if (even) 0x2000ff00 else 0x20ff0000)
        }
    }
}
