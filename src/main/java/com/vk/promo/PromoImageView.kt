/*
 * Draws a drawable resource with rounded top corners and a row of half-disc notches cut along the
 * bottom edge. onSizeChanged renders the drawable at the view's size and builds the mask tile and
 * an offscreen buffer. onDraw then composes the image into that buffer each frame and copies the
 * buffer to the canvas. The lateinit bitmaps are set only by onSizeChanged at a nonzero size, so
 * that must run before onDraw.
 */
package com.vk.promo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.support.v4.content.ContextCompat
import com.dalsaza.lite.R
import com.vk.core.util.Screen

class PromoImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    private val bounds = RectF()
    private val maskPaint: Paint
    /**
     * cornerPaint is non-null only when the corner radius is positive; null means no corner
     * clipping.
     */
    private val cornerPaint: Paint?
    private val srcInXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    /**
     * This holds 0 when the attribute is absent, which makes getDrawable in onSizeChanged fail.
     */
    private val drawableResId: Int
    private var cornerRadius = 0

    private var sourceBitmap: Bitmap? = null
    private lateinit var maskBitmap: Bitmap

    private lateinit var tmpBitmap: Bitmap
    private lateinit var tmpCanvas: Canvas
    private var offsetX = 0

    init {
        // The radius and the drawable come from the MusicPromoView attributes, with a default of
        // 0. The array is recycled even if a read throws.
        val ar = context.theme.obtainStyledAttributes(attrs, R.styleable.MusicPromoView, defStyle, 0)
        try {
            cornerRadius = ar.getDimensionPixelSize(R.styleable.MusicPromoView_musicPromoCornerRadius, 0)
            drawableResId = ar.getResourceId(R.styleable.MusicPromoView_musicPromoDrawable, 0)
        } finally {
            ar.recycle()
        }
        maskPaint = Paint().apply {
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        }
        cornerPaint = if(cornerRadius > 0) Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG) else null
    }

    /**
     * Makes the bitmaps for this size: the drawable drawn to the view's size, the scalloped mask
     * (a circle per tile, its lower half cut into the bottom edge) and the buffer that onDraw fills.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Bitmaps cannot be made at zero width or height. The view then keeps any bitmaps from an
        // earlier size.
        if (w == 0 || h == 0) return
        val drawable = ContextCompat.getDrawable(context, drawableResId)!!
        sourceBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
            drawable.setBounds(0, 0, w, h)
            drawable.draw(Canvas(it))
        }
        val tile = Screen.dp(8f)
        // For example, at a tile of 16px the mask is 16x9, with a circle of radius 8 centred at
        // (8, 9). The bitmap therefore holds only the circle's upper half.
        maskBitmap = Bitmap.createBitmap(tile, tile / 2 + 1, Bitmap.Config.ARGB_8888).also {
            Canvas(it).drawCircle(tile / 2f, tile / 2f + 1, tile / 2f, Paint(Paint.ANTI_ALIAS_FLAG))
        }
        tmpBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        tmpCanvas = Canvas(tmpBitmap)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val source = sourceBitmap

        // The buffer must start empty each frame, since SRC_IN below keeps only pixels where the
        // rounded rectangle was just drawn.
        tmpCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        cornerPaint?.let { cornersPaint ->
            cornersPaint.xfermode = null
            // The rectangle reaches cornerRadius below the view, so its bottom corners fall
            // outside and only the top corners are rounded. For example, a 100x50 view with radius
            // 8 gives 0,0 to 100,58.
            bounds.set(0f, 0f, width.toFloat(), height.toFloat() + cornerRadius)
            tmpCanvas.drawRoundRect(bounds, cornerRadius.toFloat(), cornerRadius.toFloat(), cornersPaint)
            // With SRC_IN, the next bitmap draw keeps the source only inside the rounded shape.
            // When cornerPaint is null, the whole source is drawn unclipped.
            cornersPaint.xfermode = srcInXfermode
        }
        tmpCanvas.drawBitmap(sourceBitmap, 0f, 0f, cornerPaint)

        offsetX = 0
        while (offsetX < width) {
            // DST_OUT erases the buffer wherever the mask is opaque. With a 9px-high mask, y is
            // height - 8, so each circle's centre lands 1px below the bottom edge. Tiles step by
            // the tile width until they pass the width, e.g. offsets 0 to 96 for a width of 100,
            // with the last tile clipped.
            tmpCanvas.drawBitmap(maskBitmap, offsetX.toFloat(), (height - maskBitmap.height + 1).toFloat(), maskPaint)
            offsetX += maskBitmap.width
        }
        canvas.drawBitmap(tmpBitmap, 0f, 0f, null)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        // The params are stored by super first, and then a WRAP_CONTENT width throws
        // IllegalArgumentException.
        params?.takeIf { params.width == ViewGroup.LayoutParams.WRAP_CONTENT }?.let {
            throw IllegalArgumentException("wrap_content is not supported for width")
        }
    }
}
