package com.dalsaza.lite.ui.holder.comment

import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.wall.CommentsListContract

/** "Show more" with its arrow down, under the replies. */
class ShowMoreArrowDownHolder(parent: ViewGroup, presenter: CommentsListContract.Presenter) :
    ShowMoreHolder(parent, presenter, R.string.comment_show_more_down)
