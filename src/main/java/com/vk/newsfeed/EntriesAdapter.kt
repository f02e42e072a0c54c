/*
 * Turns feed entries into a flat list of rows, where each PostDisplayItem's viewType picks its
 * holder. buildDisplayItems breaks one entry into the rows of its card, and every row points back
 * to the entry through rootEntry. onBindViewHolder adds the "show more comments" state to a row
 * the first time it is bound. loadComments uses rootEntry to find a card's rows and swap them for
 * rows built again. The constants in the companion are the view types, and their order in
 * buildDisplayItems is the order of a card's rows.
 */
package com.vk.newsfeed

import android.view.ViewGroup
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.PodcastAttachment
import com.dalsaza.lite.attachments.PollAttachment
import com.dalsaza.lite.attachments.PrettyCardAttachment
import com.dalsaza.lite.data.PostInteract
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Photos
import com.vk.dto.newsfeed.entries.LatestNews
import com.vk.dto.newsfeed.entries.Post
import com.vk.newsfeed.holders.LatestNewsItemHolder
import com.vk.feedlikes.viewholders.PhotosEntryHolder
import com.vk.fave.fragments.holders.FaveTagsHolder
import com.vk.dto.newsfeed.entries.ProfilesRecommendations
import com.vk.lists.SimpleAdapter
import com.vk.newsfeed.holders.ActivityLikesHolder
import com.vk.newsfeed.holders.BaseNewsEntryHolder
import com.vk.newsfeed.holders.FooterHolder
import com.vk.newsfeed.holders.HeaderHolder
import com.vk.newsfeed.holders.PollHolder
import com.vk.newsfeed.holders.attachments.PhotosCollageHolder
import com.vk.newsfeed.holders.attachments.PodcastHolder
import com.vk.newsfeed.holders.attachments.PrettyCardsHolder
import com.vk.newsfeed.displayitems.AttachmentsPostDisplayItem
import com.vk.newsfeed.displayitems.AttachmentPostDisplayItem
import com.vk.newsfeed.holders.ProfilesRecommendationsHolder
import com.vk.newsfeed.holders.RepostHolder
import com.vk.newsfeed.holders.SignatureHolder
import com.vk.newsfeed.holders.ProfileDeletedTextHolder
import com.vk.newsfeed.holders.TextHolder
import com.vk.newsfeed.holders.ShowMoreCommentsHolder
import com.vk.newsfeed.holders.PromoButtonHolder
import com.vk.dto.newsfeed.entries.PromoButton
import com.vk.dto.newsfeed.entries.Videos
import com.vk.newsfeed.holders.VideosEntryHolder
import com.vk.newsfeed.holders.inline.InlineCommentHolder
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.newsfeed.items.TextPostDisplayItem

/** The rows of the entries' cards; onRemoved hears of an entry that its menu takes out of the list. */
class EntriesAdapter(private val onRemoved: (NewsEntry) -> Unit) : SimpleAdapter<PostDisplayItem, BaseNewsEntryHolder<*>>() {
    val list: List<PostDisplayItem>
        get() = items

    /**
     * The type was fixed by buildDisplayItems, so a row is always bound by the holder made for its
     * kind.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewType

    /**
     * TYPE_FOOTER (2) has no branch of its own and reaches FooterHolder through else, as any
     * unknown type does.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseNewsEntryHolder<*> = when (viewType) {
        // Only the header gets onRemoved, since its menu is what takes an entry out.
        TYPE_HEADER -> HeaderHolder(parent, onRemoved)
        TYPE_TEXT -> TextHolder(parent)
        TYPE_DELETED -> ProfileDeletedTextHolder(parent)
        TYPE_POLL -> PollHolder(parent)
        TYPE_SIGNATURE -> SignatureHolder(parent)
        TYPE_ACTIVITY_LIKES -> ActivityLikesHolder(parent)
        TYPE_REPOST -> RepostHolder(parent)
        TYPE_RECOMMENDATIONS -> ProfilesRecommendationsHolder(parent)
        TYPE_PRETTY_CARDS -> PrettyCardsHolder(parent)
        TYPE_PHOTOS -> PhotosCollageHolder(parent)
        TYPE_PHOTOS_ENTRY -> PhotosEntryHolder(parent)
        TYPE_LATEST_NEWS -> LatestNewsItemHolder(parent)
        TYPE_PODCAST -> PodcastHolder(parent)
        TYPE_COMMENT -> InlineCommentHolder(parent)
        TYPE_SHOW_MORE -> ShowMoreCommentsHolder(parent)
        TYPE_PROMO_BUTTON -> PromoButtonHolder(parent)
        TYPE_VIDEOS -> VideosEntryHolder(parent)
        TYPE_FAVE_TAGS -> FaveTagsHolder(parent)
        else -> FooterHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseNewsEntryHolder<*>, position: Int) {
        val item = getItem(position)
        val post = item.entry as? Post
        // The state is made once, on the first bind, and kept in extraData, so the loading flag
        // survives rebinds. post.activity!! holds because TYPE_SHOW_MORE is only added when the
        // activity has comments. Example: 12 comments with 3 shown gives quantity 9.
        if (item.viewType == TYPE_SHOW_MORE && item.extraData == null && post != null) {
            item.extraData = ShowMoreCommentsHolder.State(quantity = post.commentsCount - post.activity!!.comments.size) { loadComments(item, post) }
        }
        holder.bind(item)
    }

    /** "Show more comments": the loaded comments join the card (its rows made anew), or the button comes back. */
    private fun loadComments(item: PostDisplayItem, post: Post) = InlineCommentHolder.loadMore(post) { loaded ->
        val index = items.indexOfFirst { it.rootEntry === post }
        if (loaded && index >= 0) {
            // Drops every row of this card and then puts rows built from the post's current state
            // at the card's old start. Rows before it belong to other cards and keep their places.
            // Example: with rows 0–3 before a card at 4–9, the new rows start at 4.
            val rows = items.filter { it.rootEntry !== post }.toMutableList()
            rows.addAll(index, buildDisplayItems(post, item.postInteract))
            setItems(rows)
        } else if (items.contains(item)) {
            (item.extraData as ShowMoreCommentsHolder.State).isLoading = false
            notifyItemChanged(items.indexOf(item))
        }
    }

    /**
     * The view types. The values only need to be distinct, and TYPE_FAVE_TAGS is public because
     * rows of that type are made outside this adapter.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_TEXT = 1
        private const val TYPE_FOOTER = 2
        private const val TYPE_DELETED = 3
        private const val TYPE_POLL = 4
        private const val TYPE_SIGNATURE = 5
        private const val TYPE_ACTIVITY_LIKES = 6
        private const val TYPE_REPOST = 7
        private const val TYPE_RECOMMENDATIONS = 8
        private const val TYPE_PRETTY_CARDS = 9
        private const val TYPE_PHOTOS = 10
        private const val TYPE_PHOTOS_ENTRY = 11
        private const val TYPE_LATEST_NEWS = 12
        private const val TYPE_PODCAST = 13
        private const val TYPE_COMMENT = 14
        private const val TYPE_SHOW_MORE = 15
        private const val TYPE_PROMO_BUTTON = 16
        private const val TYPE_VIDEOS = 17
        /** A faved post's tags (FaveTagsHolder), which the faves list adds under the post's card. */
        const val TYPE_FAVE_TAGS = 18

        /**
         * The rows of one entry's card: what friends did with it (when they did), header, text (when there is one), its poll and its signer (when it has them) and footer of a post; the post
         * of a deleted or banned page says so in place of its text.
         */
        fun buildDisplayItems(entry: NewsEntry, postInteract: PostInteract?): List<PostDisplayItem> {
            // Each non-post kind maps to a fixed row shape, and any other non-post entry gets no
            // rows at all.
            if (entry is ProfilesRecommendations) {
                return listOf(PostDisplayItem(entry, entry, TYPE_RECOMMENDATIONS))
            }
            if (entry is LatestNews) {
                // One row per item, each with the LatestNews entry as its root. A null list gives
                // no rows.
                return entry.items.orEmpty().map { PostDisplayItem(it, entry, TYPE_LATEST_NEWS) }
            }
            if (entry is PromoButton || entry is Videos) {
                // Of the non-post kinds, only these two rows carry postInteract.
                return listOf(PostDisplayItem(entry, entry, if (entry is Videos) TYPE_VIDEOS else TYPE_PROMO_BUTTON).apply { this.postInteract = postInteract })
            }
            if (entry is Photos) {
                return listOf(PostDisplayItem(entry, entry, TYPE_PHOTOS_ENTRY))
            }
            if (entry !is Post) {
                return emptyList()
            }
            // Types are gathered in display order, and each is expanded into its rows at the end.
            val types = ArrayList<Int>()
            if (entry.activity?.type == Post.ACTIVITY_LIKES) {
                types.add(TYPE_ACTIVITY_LIKES)
            }
            types.add(TYPE_HEADER)
            // A deleted or banned owner's post shows the deleted row in place of its text, even
            // when it has text.
            if (entry.banReason.isNotEmpty() || entry.owner?.isDeactivated == true) {
                types.add(TYPE_DELETED)
            } else if (entry.text.isNotEmpty()) {
                types.add(TYPE_TEXT)
            }
            // A repost: the reposted post's header, then its text.
            val original = entry.originalPost
            if (original != null) {
                types.add(TYPE_REPOST)
            }
            // Photos without an image URL are skipped, and all the others share one collage row.
            val photos = entry.attachments.filter { it is PhotoAttachment && it.imageUrl != null }
            if (photos.isNotEmpty()) {
                types.add(TYPE_PHOTOS)
            }
            if (entry.attachments.any { it is PollAttachment }) {
                types.add(TYPE_POLL)
            }
            // Only the first pretty-card attachment gets a row.
            val cards = entry.attachments.firstOrNull { it is PrettyCardAttachment }
            if (cards != null) {
                types.add(TYPE_PRETTY_CARDS)
            }
            // Each podcast gets a row of its own.
            val podcasts = entry.attachments.filterIsInstance<PodcastAttachment>()
            if (podcasts.isNotEmpty()) {
                types.add(TYPE_PODCAST)
            }
            if (entry.signer != null) {
                types.add(TYPE_SIGNATURE)
            }
            types.add(TYPE_FOOTER)
            // Friends' comments under the footer, while the account shows them in the feed, and the button for the rest.
            val comments = entry.activity?.takeIf { it.type == Post.ACTIVITY_COMMENTS && VKAccountManager.getCurrent().isFeedCommentsEnabled }?.comments
            if (comments != null) {
                types.add(TYPE_COMMENT)
                // The button shows only when the post has more comments than arrived: 5 of 5 adds
                // none, 5 of 8 adds it.
                if (entry.commentsCount > comments.size) {
                    types.add(TYPE_SHOW_MORE)
                }
            }
            // A type may expand to several rows (repost with text, podcasts, comments) or to
            // exactly one.
            return types.flatMap { type ->
                when {
                    type == TYPE_TEXT -> listOf(TextPostDisplayItem(entry, entry.textSettings.isTruncated))
                    // original!! holds because TYPE_REPOST is only added when original is
                    // non-null. The reposted text row keeps the reposting entry as its root, so
                    // the card stays one unit.
                    type == TYPE_REPOST && original!!.text.isNotEmpty() ->
                        listOf(PostDisplayItem(original, entry, type), TextPostDisplayItem(original, original.textSettings.isTruncated, entry))
                    type == TYPE_REPOST -> listOf(PostDisplayItem(original!!, entry, type))
                    // cards!! holds because TYPE_PRETTY_CARDS is only added when cards was found.
                    type == TYPE_PRETTY_CARDS -> listOf(AttachmentPostDisplayItem(entry, entry, type, cards!!))
                    type == TYPE_PHOTOS -> listOf(AttachmentsPostDisplayItem(entry, entry, type, photos))
                    type == TYPE_PODCAST -> podcasts.map { AttachmentPostDisplayItem(entry, entry, type, it) }
                    // One row per comment, each carrying its comment in extraData for
                    // InlineCommentHolder.
                    type == TYPE_COMMENT -> comments!!.map { PostDisplayItem(entry, entry, type).apply { extraData = it } }
                    else -> listOf(PostDisplayItem(entry, entry, type))
                }
            }.onEach {
                // Every row, including those built from a reposted post, shares the outer entry's
                // postInteract and track code.
                it.postInteract = postInteract
                it.trackInfo = entry.trackData?.trackCode
            }
        }
    }
}
