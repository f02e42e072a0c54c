package com.vk.attachpicker.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.core.util.Screen

/** A picker list's header row: one button with the given text, whose tap goes to the listener. */
class ButtonsHeaderHolder<T>(parent: ViewGroup, text: Int, listener: ButtonsHeaderListener) :
    RecyclerHolder<T>(TextView(parent.context), parent) {

    init {
        (itemView as TextView).apply {
            setText(text)
            gravity = Gravity.CENTER
            minHeight = Screen.dp(48)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setOnClickListener(ButtonsHeaderClick(listener))
        }
    }
}
