/*
 * Applies ImageLoaderUtils.transformBitmap to each bitmap as an RxJava map step, used on the
 * community map icon.
 */
package com.vk.profile.ui.community.adresses

import android.graphics.Bitmap

import com.vk.imageloader.ImageLoaderUtils

import io.reactivex.functions.Function

internal object BitmapTransformer : Function<Bitmap, Bitmap> {

    override fun apply(bm: Bitmap): Bitmap {
        return ImageLoaderUtils.transformBitmap(bm)
    }
}
