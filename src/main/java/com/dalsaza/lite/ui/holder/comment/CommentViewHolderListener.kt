package com.dalsaza.lite.ui.holder.comment

import com.vk.wall.CommentsListContract

/** What a comment's own row asks of its screen. */
interface CommentViewHolderListener : CommentsListContract.Presenter
