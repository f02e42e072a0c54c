package com.vk.im.ui.views

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.pickImage

/** An image view that shows the largest size of an [ImageList] through Fresco. */
class FrescoImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SimpleDraweeView(context, attrs) {

    fun setRemoteImage(images: ImageList?) {
        setImageURI(images?.pickImage()?.url)
    }
}
