/*
 * Carries out the actions of a feed entry's menu, chosen by the menu item's id. Each action works
 * on a post: the inner post of a promo entry, or the entry itself when it is a post. Server
 * actions go through send, which changes local state or calls onRemoved only after the request
 * reports success. The other actions open screens, a download or the photo viewer.
 */
package com.vk.newsfeed

import android.content.Context
import android.net.Uri
import android.view.MenuItem
import android.widget.PopupMenu
import com.vk.api.base.ApiRequest
import com.vk.common.links.BrowserUtils
import com.vk.core.util.DownloadUtils
import com.vk.core.util.ToastUtils
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.PromoPost
import com.vk.newsfeed.posting.PostingFragment
import com.vk.profile.ui.BaseProfileFragment
import com.vk.wall.post.PostViewFragment
import com.dalsaza.lite.PhotoViewer
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ResultlessAPIRequest
import com.dalsaza.lite.attachments.PhotoAttachment

/**
 * Carries out the items of a feed entry's menu (the ids of NewsEntryActionsMenuBuilder) through the
 * API; onRemoved hears of an entry that leaves the feed (deleted or hidden).
 */
class NewsEntryActionsHandler(
    private val context: Context,
    private val entry: NewsEntry,
    private val onRemoved: (NewsEntry) -> Unit
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // A promo entry gives its inner post. An entry that is neither kind returns false, so no
        // item is handled for it.
        val post = (entry as? PromoPost)?.post ?: entry as? Post ?: return false
        when (item.itemId) {
            // The method follows the current state, and the flag flips only on a true response.
            // For example, isFaved true sends fave.removePost and then sets isFaved to false.
            15 -> send(ResultlessAPIRequest(if (post.isFaved) "fave.removePost" else "fave.addPost")
                .param("owner_id", post.ownerId).param("id", post.postId)) { post.isFaved = !post.isFaved }
            // Ids 3 and 4 share one branch: 3 subscribes and sets FLAG_SUBSCRIBED, 4 unsubscribes
            // and clears it.
            3, 4 -> send(ResultlessAPIRequest(if (item.itemId == 3) "wall.subscribe" else "wall.unsubscribe")
                .param("owner_id", post.ownerId)) { post.flags.setFlag(Post.FLAG_SUBSCRIBED, item.itemId == 3) }
            // Ids 2 and 9 both report the post and show the same toast.
            2, 9 -> send(ResultlessAPIRequest("wall.reportPost").param("owner_id", post.ownerId).param("post_id", post.postId)) {
                ToastUtils.show(context.getString(R.string.newsfeed_post_reported))
            }
            // Ids 5 and 11 both hide the post from the feed, and onRemoved lets the list drop its
            // rows.
            5, 11 -> send(ResultlessAPIRequest("newsfeed.ignoreItem").param("type", "wall")
                .param("owner_id", post.ownerId).param("item_id", post.postId)) { onRemoved(entry) }
            // The toast comes first, then onRemoved, and both only after the server confirms.
            8 -> send(ResultlessAPIRequest("wall.delete").param("owner_id", post.ownerId).param("post_id", post.postId)) {
                ToastUtils.show(context.getString(R.string.newsfeed_post_deleted))
                onRemoved(entry)
            }
            // The original of a copy opens in the post view; an imported post, its page.
            6 -> post.originalPost?.let { PostViewFragment.Builder(it).open(context) } ?: BrowserUtils.openUrl(context, post.source.url ?: return false)
            7 -> PostingFragment.Builder().edit(post).open(context)
            // The saved file is named after the url's last path segment; for ".../x/abc.jpg" that
            // is "abc.jpg". A post with no photo, or a photo without a url, returns false.
            1 -> photo(post)?.url?.let { DownloadUtils.download(context, Uri.parse(it).lastPathSegment, it) } ?: return false
            // The viewer gets a one-photo list opened at index 0. Right after show() it is handed
            // the edit-caption menu item.
            10 -> PhotoViewer(context, listOf(photo(post) ?: return false), 0, null).apply { show() }.onMenuItem(R.string.photo_viewer_edit_caption)
            12 -> BaseProfileFragment.Builder(post.ownerId).open(context)
            else -> return false
        }
        return true
    }

    /**
     * The photo of the post's first photo attachment, or null when there is none.
     */
    private fun photo(post: Post) = post.getAttachments().filterIsInstance<PhotoAttachment>().firstOrNull()?.photo

    /**
     * done runs only when the response is true. A false response does nothing, and an error shows
     * the failure toast. The subscription is not kept, so it is not cancelled when the screen
     * goes.
     */
    private fun send(request: ApiRequest<Boolean>, done: () -> Unit) {
        request.toUiObservable().subscribe({ if (it) done() }, {
            ToastUtils.show(context.getString(R.string.newsfeed_action_failed))
        })
    }
}
