package com.dalsaza.lite.ui.holder.comment

import android.view.ViewGroup
import com.dalsaza.lite.R

/** A comment of the post. */
class CommentViewHolder(parent: ViewGroup, listener: CommentViewHolderListener) :
    BaseCommentViewHolder(R.layout.wall_comment_holder, parent, listener)
