package com.vk.wall

import android.content.Context
import android.content.DialogInterface
import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.R
import com.dalsaza.lite.VKAlertDialog
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.newsfeed.posting.PostingFragment
import com.vk.newsfeed.posting.dto.WallCommentNewsEntry

/** A comment's actions as a list (rows to ids through ActionIdClickListener): the user's own comment opens in the composer. */
object CommentActions {
    private const val EDIT = 1

    /** ownerId: the wall that the comment's post is on. */
    fun show(context: Context, ownerId: Int, comment: NewsComment) {
        if (comment.uid != VKAccountManager.getCurrent().uid) {
            return
        }
        VKAlertDialog.Builder(context).setItems(arrayOf(context.getString(R.string.edit)), ActionIdClickListener(DialogInterface.OnClickListener { _, action ->
            if (action == EDIT) {
                PostingFragment.Builder().editComment(WallCommentNewsEntry(ownerId, comment.text, comment.attachments), comment.id).open(context)
            }
        }, arrayListOf(EDIT))).show()
    }
}
