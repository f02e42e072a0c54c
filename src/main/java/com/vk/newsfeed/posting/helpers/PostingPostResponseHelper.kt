package com.vk.newsfeed.posting.helpers

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.vk.api.base.ApiUtils
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.newsfeed.posting.PostingScreenContracts
import com.vk.newsfeed.posting.PostingPresenter
import com.vk.wall.post.PostViewFragment
import com.dalsaza.lite.R
import com.dalsaza.lite.api.board.BoardComment

/** What the composer does with the server's answer: the published post or saved comment ends it, an error shows. */
class PostingPostResponseHelper(private val presenter: PostingPresenter, private val view: PostingScreenContracts.View) {
    /** The screen ends with the post as its result ("entry"). */
    fun onPostPublished(entry: NewsEntry, argumentsHelper: PostingArgumentsHelper?) {
        (view as? FragmentImpl)?.setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_ENTRY, entry))
        view.finish()
    }

    fun onCommentSaved(comment: BoardComment) {
        presenter.finishWithOk()
    }

    /** The server's message, or a plain one; the publish button works again. */
    fun onError(error: Throwable) {
        presenter.enablePublishButton()
        val context = view.getContext() ?: return
        if (error is VKApiExecutionException) {
            ApiUtils.showError(context, error)
        } else {
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
        }
    }

    /** Opens the edited post's view. */
    fun openPost(postId: Int) {
        val post = presenter.getEditedEntry() as? Post ?: return
        val context = view.getContext() ?: return
        if (post.postId == postId) {
            PostViewFragment.Builder(post).open(context)
        }
    }

    companion object {
        const val RESULT_ENTRY = "entry"
    }
}
