package com.dalsaza.lite.g

import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.comment.AbsCommentViewHolder
import com.vk.wall.CommentDisplayItem

/** An empty row, for a type the adapter does not know or once its screen is gone. */
class StubHolder(parent: ViewGroup) : AbsCommentViewHolder(R.layout.wall_stub_holder, parent) {
    override fun onBind(item: CommentDisplayItem) {
    }
}
