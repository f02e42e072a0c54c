package com.vk.components.holders

import android.view.View

/** A click puts the demo's button into loading; the holder's state counts the clicks. */
internal class BottomConfirmBtnListener(private val holder: BottomConfirmBtnComponentsViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val state = BottomConfirmBtnComponentsViewHolder.getState(holder) + 1
        BottomConfirmBtnComponentsViewHolder.setState(holder, state)
        BottomConfirmBtnComponentsViewHolder.getConfirmButton(holder).setLoading(true)
    }
}
