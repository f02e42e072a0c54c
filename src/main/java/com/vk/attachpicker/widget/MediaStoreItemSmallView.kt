/*
 * Binding decodes the entry's uri on the calling thread and records the decoded bitmap's size,
 * which hasImageSize and the getters expose.
 */
package com.vk.attachpicker.widget

import android.content.Context
import android.graphics.BitmapFactory
import com.vk.core.util.Screen
import com.vk.mediastore.system.MediaStoreEntry

/** A gallery cell: a media store entry's photo, dimmed while it is selected. */
class MediaStoreItemSmallView(context: Context) : LocalImageView(context) {
    private var entry: MediaStoreEntry? = null
    private var imageWidth = 0
    private var imageHeight = 0

    fun bind(entry: MediaStoreEntry, selected: Boolean) {
        this.entry = entry
        isSelected = selected
        alpha = if (selected) 0.5f else 1f
        // An inSampleSize of 4 decodes a 4000×3000 photo as about 1000×750, so the stored size is
        // the sampled size, not the original's.
        val options = BitmapFactory.Options().apply { inSampleSize = 4 }
        // A missing stream, a failed open or an undecodable file leaves a null bitmap, so the cell
        // shows nothing and both sizes are 0.
        val bitmap = try {
            context.contentResolver.openInputStream(entry.uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            null
        }
        imageWidth = bitmap?.width ?: 0
        imageHeight = bitmap?.height ?: 0
        setImageBitmap(bitmap)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec as the height spec makes the cell as tall as it is wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun getStoreEntry(): MediaStoreEntry? = entry

    fun hasImageSize() = imageWidth > 0 && imageHeight > 0

    fun getImageWidth() = imageWidth

    fun getImageHeight() = imageHeight

    companion object {
        val minSize = Screen.dp(48)
    }
}
