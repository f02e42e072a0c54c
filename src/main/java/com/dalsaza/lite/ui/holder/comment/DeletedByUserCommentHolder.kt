package com.dalsaza.lite.ui.holder.comment

import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.wall.CommentsListContract

/** A comment that its author deleted. */
class DeletedByUserCommentHolder(parent: ViewGroup, presenter: CommentsListContract.Presenter) :
    NoticeCommentHolder(parent, R.string.comment_deleted)
