package com.dalsaza.lite.ui.holder.comment

import android.view.ViewGroup
import com.dalsaza.lite.R

/** A reply, set in under its comment. */
class SmallCommentViewHolder(parent: ViewGroup, listener: CommentViewHolderListener) :
    BaseCommentViewHolder(R.layout.wall_reply_holder, parent, listener)
