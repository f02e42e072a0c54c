/*
 * Renders the compact header row of a reposted post and opens the matching content on tap. bind
 * puts the name and official or verified marks in the title and loads the avatar. It then builds
 * the subtitle in one reused SpannableStringBuilder from the date, a type label and an optional
 * platform icon span. onClick reads the currently bound item and routes to a photo, video or post
 * viewer by postType.
 */
package com.vk.newsfeed.holders

import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.common.links.OpenFunctions
import com.vk.core.util.TimeUtils
import com.vk.dto.newsfeed.entries.Post
import com.vk.extensions.TextViewExt
import com.vk.imageloader.view.VKCircleImageView
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.VideoAttachment
import com.dalsaza.lite.ui.OverlayLinearLayout

class RepostHolder(parent: ViewGroup) : BaseNewsEntryHolder<Post>(R.layout.post_repost, parent), View.OnClickListener {

    private val avatar = itemView.findViewById<VKCircleImageView>(R.id.avatar)
    private val container = itemView.findViewById<OverlayLinearLayout>(R.id.container)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val subtitle = itemView.findViewById<TextView>(R.id.subtitle)
    /**
     * Reused across binds. bind clears it first, so text from the previous post does not carry
     * over.
     */
    private val subtitleBuilder = SpannableStringBuilder()

    init {
        container.setOnClickListener(this)
    }

    @DrawableRes
    private fun getPlatformIcon(post: Post): Int {
        return when (post.source.platform) {
            Post.Source.Platform.android   -> R.drawable.ic_android_12_green_24
            Post.Source.Platform.iphone    -> R.drawable.ic_ios_12_gray_24
            Post.Source.Platform.ipad      -> R.drawable.ic_ios_12_gray_24
            Post.Source.Platform.wphone    -> R.drawable.ic_windows_12_blue_24
            Post.Source.Platform.windows   -> R.drawable.ic_windows_12_blue_24
            Post.Source.Platform.instagram -> R.drawable.ic_instagram_12_24
            Post.Source.Platform.prisma    -> R.drawable.ic_prisma_12_24
            else                           -> 0
        }
    }

    override fun bind(item: Post) {
        // header
        val isOpenGraphRepost = item.flags.hasFlag(8388608)
        val isOfficial = item.owner?.verifyInfo?.isOfficial == true
        // Flag 8388608 turns the verified mark on even when verifyInfo says otherwise or the owner
        // is null.
        val isVerified = item.owner?.verifyInfo?.isVerified == true || isOpenGraphRepost
        title.text = HeaderHolder.buildTitle(parent.context, item.owner?.name, isOfficial = isOfficial, isVerified = isVerified)
        // With flag 1048576 the title uses the plain semibold style instead of the link style.
        // onClick returns early for the same flag, so such a header does not navigate.
        TextViewExt.applyTextAttr(title, if (item.flags.hasFlag(1048576)) R.attr.VKTextStyleSemibold else R.attr.VKTextStyleSemiboldLink)

        // avatar
        avatar.load(item.owner?.avatar)
        // A positive owner id gets the user placeholder. Zero, a negative id or a missing owner
        // gets the other one.
        avatar.setPlaceholderImage(if ((item.owner?.id ?: 0) > 0) R.drawable.ic_user_outline_24 else R.drawable.ic_more_24)

        // subtitle
        subtitleBuilder.clear()
        // A non-positive date adds nothing, which is why each branch below checks for emptiness
        // before adding a separator.
        if (item.date > 0) subtitleBuilder.append(TimeUtils.formatDate(item.date, context.resources))
        // Only the first matching branch runs. Flag 256 or postType "photo" wins over "video", and
        // the ads label shows only when neither matches. Example: a dated video post yields
        // "<date>, video", while a dated ads post is joined with a space instead of a comma.
        when {
            item.flags.hasFlag(256) || "photo" == item.postType -> {
                if (subtitleBuilder.isNotEmpty()) subtitleBuilder.append(", ")
                subtitleBuilder.append(getString(R.string.photo).lowercase())
            }
            "video" == item.postType -> {
                if (subtitleBuilder.isNotEmpty()) subtitleBuilder.append(", ")
                subtitleBuilder.append(getString(R.string.video).lowercase())
            }
            item.isAds            -> {
                if (subtitleBuilder.isNotEmpty()) subtitleBuilder.append(" ")
                subtitleBuilder.append(getString(R.string.feed_ads_sponsored_label))
            }
        }

        // platform
        if (subtitleBuilder.isEmpty()) {
            // Fallback used when neither a date nor a type label was added.
            subtitleBuilder.append(getString(R.string.post_from_partner))
        }
        val platformIcon = getPlatformIcon(item)
        // Ads posts get no platform icon, even when the platform has one.
        if (platformIcon != 0 && !item.isAds) {
            // A one-character spannable whose only character is drawn as the ImageSpan's icon.
            val span = Spannable.Factory.getInstance().newSpannable("F")
            val icon = ContextCompat.getDrawable(parent.context, platformIcon)
            // The bounds give the ImageSpan its drawn size; a null icon skips the span.
            if (icon != null) {
                icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                // Alignment 0 is ImageSpan.ALIGN_BOTTOM.
                span.setSpan(ImageSpan(icon, 0), 0, 1, 0)
                subtitleBuilder.append(' ').append(span)
            }
        }
        subtitle.text = subtitleBuilder
    }

    override fun onClick(v: View?) {
        val post = item
        if (post.flags.hasFlag(1048576)) return

        if ("photo" == post.postType) {
            // Takes the first photo attachment. If there is none, the tap falls back to opening
            // the post itself, the same way the video branch does.
            val photoAttachment = post.attachments.firstOrNull { it is PhotoAttachment } as? PhotoAttachment
            if (photoAttachment != null) {
                // The photo id is formatted as ownerId_id, just as posts use ownerId_postId.
                OpenFunctions.openPhoto(parent.context, "${photoAttachment.photo.ownerId}_${photoAttachment.photo.id}",
                        null, null, null)
            } else {
                OpenFunctions.openPost(parent.context, "${post.ownerId}_${post.postId}", null, null)
            }
        } else if ("video" == post.postType) {
            val videoAttachment = post.attachments.firstOrNull { it is VideoAttachment } as? VideoAttachment
            if (videoAttachment != null) {
                OpenFunctions.openVideo(parent.context, videoAttachment.video, null, null, videoAttachment.video.trackCode, null)
            } else {
                OpenFunctions.openPost(parent.context, "${post.ownerId}_${post.postId}", null, null)
            }
        } else {
            OpenFunctions.openPost(parent.context, "${post.ownerId}_${post.postId}", null, null)
        }
    }

}
