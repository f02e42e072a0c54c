package com.vk.profile.ui.header

import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewOutlineProvider

/** Once the photo has its size, clips it and its avatar to a circle. */
class CircleLayoutListener(private val header: BaseHeaderView, private val avatar: Drawable) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        v.removeOnLayoutChangeListener(this)
        v.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = outline.setOval(0, 0, view.width, view.height)
        }
        v.clipToOutline = true
        header.profilePhoto.setImageDrawable(avatar)
    }
}
