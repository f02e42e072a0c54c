package com.vk.profile.ui.header

import android.graphics.drawable.Drawable
import android.view.View

/** Once the photo has its size, shows the avatar over its whole square. */
class SquareLayoutListener(private val header: BaseHeaderView, private val avatar: Drawable) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        v.removeOnLayoutChangeListener(this)
        v.clipToOutline = false
        header.profilePhoto.setImageDrawable(avatar)
    }
}
