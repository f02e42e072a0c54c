/*
 * Lets the user draw with a finger and returns the drawing as a PNG file path. A private view
 * keeps one Path that each touch extends and paints it on white. send() draws the view into a new
 * bitmap, writes it to the cache directory and finishes with RESULT_OK.
 */
package com.vk.attachpicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.dalsaza.lite.R
import java.io.File
import java.io.FileOutputStream

/**
 * Graffiti: a finger draws on a white canvas under the "graffiti_title" of the recipient; "Send" saves
 * it as a PNG in the app's cache and returns the file's path as the "graffiti_file" extra.
 */
class GraffitiActivity : AppCompatActivity() {
    private lateinit var canvasView: CanvasView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.graffiti_activity)
        findViewById<TextView>(R.id.graffiti_title).text = intent.getStringExtra("graffiti_title") ?: getString(R.string.attach_tab_graffiti)
        canvasView = CanvasView(this)
        findViewById<android.view.ViewGroup>(R.id.graffiti_canvas).addView(canvasView)
        findViewById<View>(R.id.graffiti_send).setOnClickListener { send() }
    }

    private fun send() {
        // The millisecond timestamp gives each drawing its own file name.
        val file = File(cacheDir, "graffiti_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { canvasView.render().compress(Bitmap.CompressFormat.PNG, 100, it) }
        setResult(Activity.RESULT_OK, Intent().putExtra("graffiti_file", file.absolutePath))
        finish()
    }

    private class CanvasView(context: Context) : View(context) {
        private val path = Path()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 8f
            color = Color.BLACK
        }

        fun render(): Bitmap {
            // Clamped to at least 1×1 because createBitmap throws for a zero size, e.g. before the
            // view is laid out.
            val bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888)
            // draw() runs onDraw, so the bitmap gets the white background as well as the path.
            draw(Canvas(bitmap))
            return bitmap
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(Color.WHITE)
            canvas.drawPath(path, paint)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Only ACTION_DOWN starts a new stroke; every other action, UP included, draws a line
            // to the current point, so all strokes stay in the one Path.
            if (event.action == MotionEvent.ACTION_DOWN) path.moveTo(event.x, event.y) else path.lineTo(event.x, event.y)
            invalidate()
            // Returning true keeps the rest of the gesture coming after ACTION_DOWN.
            return true
        }
    }
}
