/*
 * A notification cell: a ViewGroup that builds a fixed set of children once in init and binds one
 * NotificationItem into them. The children are an avatar with a badge and ring, an optional
 * thumbnail, three text rows, attachments, and either a footer line with an icon or up to five
 * button chips. setItem stores the item and runs updateContent, which shows or hides each child
 * and requests layout. onMeasure stacks the shown rows through NotificationLayoutHelper, and
 * onLayout replays the same helper calls to place them. A GestureDetector sets the shared pressed
 * flag, which onInterceptTouchEvent, onTouchEvent and performLongClick all read, so a long press
 * started on a child is taken by the cell. Taps log an analytics event naming the region, and the
 * companion parses and caches text and resolves image URLs for binding and prefetching.
 */
package com.vk.notifications

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.TextUtils
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.vk.core.ui.Font
import com.vk.core.ui.themes.Themable
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import com.vk.core.util.TimeUtils
import com.vk.dto.notifications.NotificationButton
import com.vk.dto.notifications.NotificationEntity
import com.vk.dto.notifications.NotificationItem
import com.vk.emoji.Emoji
import com.vk.extensions.onClick
import com.vk.extensions.onLongClick
import com.vk.extensions.setImageTintAttr
import com.vk.extensions.setTextColorAttr
import com.vk.extensions.setTintedBackground
import com.vk.imageloader.ImageSize
import com.vk.imageloader.VKImageLoader
import com.vk.imageloader.view.VKImageView
import com.dalsaza.lite.LinkParser
import com.dalsaza.lite.R
import com.dalsaza.lite.data.Analytics
import com.dalsaza.lite.ui.LinkedTextView
import kotlin.math.max

/**
 * The lint check is suppressed because the only constructor also takes the container, so the view
 * cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class NotificationView(
    container: NotificationsContainer,
    context: Context
) : ViewGroup(context), Themable {
    /**
     * The avatar square; it also sets the text column's left edge and, with verticalPadding, the
     * cell's minimum height.
     */
    private val avatarSize: Int
    private val badgeSize: Int
    private val badgeInset: Int
    private val badgeTotalSize: Int
    /**
     * Passed to the NotificationAttachmentsView constructor as its width.
     */
    private val attachmentsWidth: Int
    /**
     * Height of every button chip and of every chip row given to placeRow.
     */
    private val chipHeight: Int
    /**
     * Lower bound for the footer row height; the footer icon is centred inside this height.
     */
    private val footerMinHeight: Int
    private val iconSize: Int
    private val thumbSize: Int
    private val horizontalPadding: Int
    private val verticalPadding: Int
    private val textTopMargin: Int
    /**
     * Gap between the avatar and the text column, and between the text column and the thumbnail.
     */
    private val textStartGap: Int
    private val chipSpacing: Int
    private val imageTextGap: Int
    private val attachmentSpacing: Int
    /**
     * Holds the vertical stack state; both onMeasure and onLayout reset it first, then add rows
     * and read currentBottom, so its state is only meaningful inside one of those passes.
     */
    private val layoutHelper: NotificationLayoutHelper
    // Set once a long press is detected, so the rest of the gesture stays with this view
    private var pressed = false
    /**
     * Fed every event from both onInterceptTouchEvent and onTouchEvent; its listener only tracks
     * the long-press flag.
     */
    private val gestureDetector: GestureDetector
    private val notificationsContainer = container
    /**
     * Null until setItem; the click handlers read it when the tap happens, so they follow each
     * rebind without reattaching listeners.
     */
    private var notificationItem: NotificationItem? = null
    private val avatarView: VKImageView
    private val badgeView: VKImageView
    private val badgeBackground: View
    private val titleView: LinkedTextView
    private val subtitleView: LinkedTextView
    private val bodyView: LinkedTextView
    private val thumbView: VKImageView
    /**
     * The fixed-size children measured with the cell's own spec at the top of onMeasure; text
     * rows, attachments, footer and chips are measured against the text column instead.
     */
    private val childViews: Array<View>
    /**
     * Always five chips; updateContent binds them by index, so buttons past the fifth get no chip.
     */
    private val buttonViews: Array<TextView>
    private val attachmentsView: NotificationAttachmentsView
    private val iconView: ImageView
    private val footerView: TextView

    init {
        // Each dimension is read as a float and truncated by toInt.
        this.avatarSize = resources
            .getDimension(2131165578)
            .toInt()
        this.badgeSize = resources
            .getDimension(2131165576)
            .toInt()
        this.badgeInset = resources
            .getDimension(2131165575)
            .toInt()
        // The ring around the badge: for example, badgeSize 16 and badgeInset 2 give 20.
        this.badgeTotalSize = badgeSize + (badgeInset * 2)
        this.attachmentsWidth = resources
            .getDimension(2131165570)
            .toInt()
        this.chipHeight = resources
            .getDimension(2131165571)
            .toInt()
        this.footerMinHeight = resources
            .getDimension(2131165565)
            .toInt()
        this.iconSize = resources
            .getDimension(2131165566)
            .toInt()
        // Reads the same dimension as avatarSize, so the thumbnail and the avatar are equal
        // squares and give the same minimum height in onMeasure.
        this.thumbSize = resources
            .getDimension(2131165578)
            .toInt()
        this.horizontalPadding = resources
            .getDimension(2131165680)
            .toInt()
        this.verticalPadding = resources
            .getDimension(2131165577)
            .toInt()
        this.textTopMargin = resources
            .getDimension(2131165574)
            .toInt()
        this.textStartGap = resources
            .getDimension(2131165573)
            .toInt()
        this.chipSpacing = resources
            .getDimension(2131165572)
            .toInt()
        this.imageTextGap = resources
            .getDimension(2131165567)
            .toInt()
        this.attachmentSpacing = resources
            .getDimension(2131165569)
            .toInt()

        this.layoutHelper = NotificationLayoutHelper(resources)

        setBackgroundResource(2131232562)
        // ViewGroup skips its own draw pass by default; clearing the flag lets it run for this
        // cell.
        setWillNotDraw(false)

        // A tap on the cell body opens the main entity and logs region "cell"; with no item bound,
        // openEntity gets null and sendClickEvent sends nothing.
        onClick {
            NotificationClickHandler.openEntity(context, notificationItem?.mainEntity)
            sendClickEvent("cell")
        }
        // Long presses reach this listener only through performLongClick, which returns false
        // unless the gesture detector has set pressed.
        onLongClick {
            notificationsContainer.onNotificationLongClick(this)
        }

        // The margins stored here do not place the avatar; onLayout computes its bounds directly.
        val avatarView = VKImageView(context)
        addLaidOutChild(
            view = avatarView,
            width = avatarSize,
            height = avatarSize,
            sidePadding = horizontalPadding,
            verticalPadding = verticalPadding
        )
        // The placeholder colour is resolved from the theme once here; updatePlaceholders resolves
        // it again after a theme change.
        avatarView.setPlaceholderImage(ColorDrawable(VKThemeHelper.resolveColor(R.attr.notification_placeholder)))
        // The avatar and the badge open the same entity as the cell but log region "main_item".
        avatarView.onClick {
            NotificationClickHandler.openEntity(context, notificationItem?.mainEntity)
            sendClickEvent("main_item")
        }
        this.avatarView = avatarView

        // The ring is added before badgeView, so with the default drawing order it is drawn
        // underneath the badge.
        val badgeBackground = View(context)
        addLaidOutChild(view = badgeBackground, width = badgeTotalSize, height = badgeTotalSize)
        badgeBackground.setTintedBackground(ShapeDrawable(OvalShape()), R.attr.notification_badge_ring)
        this.badgeBackground = badgeBackground

        val badgeView = VKImageView(context)
        addLaidOutChild(view = badgeView, width = badgeSize, height = badgeSize)
        badgeView.onClick {
            NotificationClickHandler.openEntity(context, notificationItem?.mainEntity)
            sendClickEvent("main_item")
        }
        this.badgeView = badgeView

        // The three text rows share margins that leave room for the avatar and thumbnail, and a
        // link tap in any of them logs region "cell".
        val titleView = LinkedTextView(context)
        addChildWithMargins(view = titleView, width = LayoutParams.MATCH_PARENT, height = LayoutParams.WRAP_CONTENT,
            leftMargin = horizontalPadding + avatarSize + textStartGap,
            topMargin = textTopMargin,
            rightMargin = horizontalPadding + thumbSize + textStartGap,
            bottomMargin = textTopMargin)
        titleView.setOnLinkClickListener({ sendClickEvent("cell") })
        titleView.setLineSpacing(Screen.dpFloat(2.0f), 1.0f)
        titleView.setTextColorAttr(R.attr.notification_text_primary)
        titleView.setTextSize(14.0f)
        this.titleView = titleView

        // Styled like the title; updateContent fills it from buildBody.
        val subtitleView = LinkedTextView(context)
        addChildWithMargins(view = subtitleView, width = LayoutParams.MATCH_PARENT, height = LayoutParams.WRAP_CONTENT,
            leftMargin = horizontalPadding + avatarSize + textStartGap,
            topMargin = textTopMargin,
            rightMargin = horizontalPadding + thumbSize + textStartGap,
            bottomMargin = textTopMargin)
        subtitleView.setOnLinkClickListener({ sendClickEvent("cell") })
        subtitleView.setLineSpacing(Screen.dpFloat(2.0f), 1.0f)
        subtitleView.setTextColorAttr(R.attr.notification_text_primary)
        subtitleView.setTextSize(14.0f)
        this.subtitleView = subtitleView

        // Smaller secondary text with 1dp extra line spacing; updateContent fills it from
        // buildDescription, and onLayout places it below the attachments.
        val bodyView = LinkedTextView(context)
        addChildWithMargins(view = bodyView, width = LayoutParams.MATCH_PARENT, height = LayoutParams.WRAP_CONTENT,
            leftMargin = horizontalPadding + avatarSize + textStartGap,
            topMargin = textTopMargin,
            rightMargin = horizontalPadding + thumbSize + textStartGap,
            bottomMargin = textTopMargin)
        bodyView.setOnLinkClickListener({ sendClickEvent("cell") })
        bodyView.setLineSpacing(Screen.dpFloat(1.0f), 1.0f)
        bodyView.setTextColorAttr(R.attr.notification_text_secondary)
        bodyView.setTextSize(13.0f)
        this.bodyView = bodyView

        // Opens the additional entity, not the main one, and logs region "additional_item".
        val thumbView = VKImageView(context)
        addLaidOutChild(view = thumbView, width = thumbSize, height = thumbSize,
            sidePadding = horizontalPadding, verticalPadding = verticalPadding)
        thumbView.setPlaceholderImage(ColorDrawable(VKThemeHelper.resolveColor(R.attr.notification_placeholder)))
        thumbView.onClick {
            NotificationClickHandler.openEntity(context, notificationItem?.additionalEntity)
            sendClickEvent("additional_item")
        }
        this.thumbView = thumbView

        // The chips start invisible and unstyled; bindButton sets their text, colour and
        // background on each bind, and a tap logs "button_0" through "button_4" by index.
        this.buttonViews = Array<TextView>(5, { index ->
            val button = TextView(context)
            addLaidOutChild(view = button, width = LayoutParams.WRAP_CONTENT, height = chipHeight)
            button.setTypeface(Font.defaultTypeface())
            button.setMaxLines(1)
            button.setEllipsize(TextUtils.TruncateAt.END)
            button.setGravity(Gravity.CENTER)
            button.setTextSize(14.0f)
            // 12dp padding on each side; the width wraps the text, which is cut to one ellipsized
            // line when the column is narrower.
            button.setPadding(Screen.dp(12.0f), 0, Screen.dp(12.0f), 0)
            button.visibility = View.INVISIBLE
            button.onClick { sendClickEvent("button_$index") }
            button
        })

        // A tap on an attachment logs region "attachment".
        this.attachmentsView = NotificationAttachmentsView(context, attachmentsWidth, attachmentSpacing, 10, {
            sendClickEvent("attachment")
        })
        // Added after the thumbnail, but onLayout places the attachments between the subtitle and
        // body rows; add order does not decide placement.
        addLaidOutChild(view = attachmentsView, width = LayoutParams.MATCH_PARENT, height = LayoutParams.WRAP_CONTENT)

        // Tinted from a theme attribute; updateContent shows it only when the footer carries an
        // icon.
        val iconItemView = ImageView(context)
        iconItemView.setImageTintAttr(R.attr.notification_icon_tint)
        addLaidOutChild(view = iconItemView, width = iconSize, height = iconSize)
        this.iconView = iconItemView

        // The footer is at least footerMinHeight tall and centred vertically, so its text lines up
        // with the icon centred in that same height.
        val footerView = TextView(context)
        footerView.setTextColorAttr(R.attr.notification_text_secondary)
        footerView.setTextSize(14.0f)
        footerView.setMinHeight(footerMinHeight)
        footerView.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
        addLaidOutChild(view = footerView, width = LayoutParams.MATCH_PARENT, height = LayoutParams.WRAP_CONTENT)
        this.footerView = footerView

        // onMeasure measures these five in this order before it sizes the text stack.
        this.childViews = arrayOf(avatarView, badgeBackground, badgeView, thumbView, iconItemView)

        this.gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Each new gesture clears the flag, so a long press from an earlier touch does not
            // carry over.
            override fun onDown(event: MotionEvent): Boolean {
                pressed = false
                return true
            }

            // After this, onInterceptTouchEvent returns true and the cell takes the rest of the
            // gesture from whichever child was touched.
            override fun onLongPress(event: MotionEvent) {
                pressed = true
                // A pressed cell has the touch itself: its own long-press check runs the long click
                // next, and so keeps the lift from clicking too.
                if (!isPressed) performLongClick()
            }
        })
    }

    /**
     * Maps the item's iconType string to a drawable resource id; 0 means no built-in icon, both
     * when an icon URL is used instead and for an unknown or null type.
     */
    private fun iconForType(item: NotificationItem): Int {
        if (item.hasIconUrl) {
            return 0
        } else {
            when (item.iconType) {
                "comment" -> return 2131231877
                "comment_gray" -> return 2131231879
                "discussions" -> return 2131231880
                "event" -> return 2131231882
                "follow" -> return 2131231885
                "friend_accepted" -> return 2131231887
                "friend_found" -> return 2131231889
                "friend_suggest" -> return 2131231891
                "gift" -> return 2131231893
                "interesting" -> return 2131231895
                "invite_app" -> return 2131231897
                "invite_group" -> return 2131231899
                "invite_group_accepted" -> return 2131231901
                "like" -> return 2131231903
                "like_gray" -> return 2131231905
                "live" -> return 2131231906
                "mention" -> return 2131231908
                "message" -> return 2131231910
                "message_request" -> return 2131231912
                "new_post" -> return 2131231917
                "photo_tag" -> return 2131231919
                "podcast" -> return 2131231921
                "private_post" -> return 2131231923
                "reply" -> return 2131231926
                "reply_gray" -> return 2131231928
                "repost" -> return 2131231929
                "request_money" -> return 2131231931
                "story_reply" -> return 2131231933
                "transfer_money" -> return 2131231937
                "transfer_money_cancelled" -> return 2131231939
                "transfer_votes" -> return 2131231941
                "voting" -> return 2131231943
                "wall" -> return 2131231945
                "ads" -> return 2131231868
                "achievements" -> return 2131231867
                "call" -> return 2131231872
                "cancel" -> return 2131231873
                "birthday" -> return 2131231870
                "suggested_post_published" -> return 2131231935
                else -> return 0
            }
        }
    }

    /**
     * Counts only VISIBLE entries, so it always equals the size of the list that filter {
     * isShownView(it) } returns.
     */
    private fun <T : View> Array<T>.countVisible(): Int {
        var count = 0
        for (element in this) if (element.visibility == View.VISIBLE) count++
        return count
    }

    /**
     * Applies the same margin on the left and right and on the top and bottom; for example,
     * sidePadding 16 and verticalPadding 12 give 16, 12, 16, 12.
     */
    private fun <T : View> addLaidOutChild(view: T, width: Int, height: Int, sidePadding: Int = 0,
                                           verticalPadding: Int = 0): T =
        addChildWithMargins(view, width, height, sidePadding, verticalPadding, sidePadding, verticalPadding)

    private fun <T : View> addChildWithMargins(view: T, width: Int, height: Int, leftMargin: Int,
                                               topMargin: Int, rightMargin: Int, bottomMargin: Int): T {
        // Every child starts INVISIBLE, so nothing shows or takes space in the stack until
        // updateContent binds it.
        view.visibility = View.INVISIBLE
        val layoutParams = ViewGroup.MarginLayoutParams(width, height).apply {
            this.leftMargin = leftMargin
            this.topMargin = topMargin
            this.rightMargin = rightMargin
            this.bottomMargin = bottomMargin
        }
        addView(view, layoutParams)
        return view
    }

    /**
     * A null button hides the chip; otherwise isPrimary picks both the text colour attribute and
     * the background, set on every bind because the chip views are reused.
     */
    private fun bindButton(view: TextView, button: NotificationButton?) {
        if (button == null) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
            view.text = button.title
            if (button.isPrimary) {
                view.setTextColorAttr(R.attr.notification_button_primary_text)
                view.setBackgroundResource(2131232912)
            } else {
                view.setTextColorAttr(R.attr.notification_button_secondary_text)
                view.setBackgroundResource(2131232916)
            }
        }
    }

    /**
     * Null or empty text clears the old content and hides the row; onMeasure and onLayout skip
     * anything not VISIBLE, so the row adds no height.
     */
    private fun bindText(view: TextView, text: CharSequence?) {
        if (text == null || text.isEmpty()) {
            view.text = ""
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
            view.text = text
        }
    }

    /**
     * A null entity clears the image and hides the view. Otherwise the view is round when isAvatar
     * is passed or the entity is round or an avatar, and gets 2dp corners if not, reset on every
     * bind since the view may have held another shape. The URL comes from resolveImageUrl and may
     * be null.
     */
    private fun bindEntityImage(view: VKImageView, entity: NotificationEntity?, imageSize: ImageSize, isAvatar: Boolean) {
        if (entity == null) {
            view.clear()
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
            if (isAvatar || entity.isRound || entity.isAvatar) {
                (view.getHierarchy() as GenericDraweeHierarchy).setRoundingParams(circleRounding)
            } else {
                (view.getHierarchy() as GenericDraweeHierarchy).setRoundingParams(cornerRounding)
            }
            view.load(resolveImageUrl(entity, imageSize))
        }
    }

    /**
     * The badge and its ring are always shown or hidden together. An icon URL loads at 16dp, a
     * known iconType loads its drawable, and anything else hides both views.
     */
    private fun bindItemImage(view: VKImageView, item: NotificationItem?) {
        if (item == null) {
            view.clear()
            view.visibility = View.INVISIBLE
            badgeBackground.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
            badgeBackground.visibility = View.VISIBLE
            if (item.hasIconUrl) {
                view.loadWithSize(item.iconUrl, ImageSize.SIZE_16DP)
            } else {
                val icon = iconForType(item)
                if (icon != 0) {
                    view.loadResource(icon)
                } else {
                    view.clear()
                    view.visibility = View.INVISIBLE
                    badgeBackground.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Sends nothing when no item is bound; otherwise a "notify" event with action "click", the
     * tapped region and the item id.
     */
    private fun sendClickEvent(what: String) {
        val item = notificationItem
        if (item != null) {
            val event = Analytics.track("notify")
            event.addParam("action", "click")
            event.addParam("region", what)
            event.addParam("notify_id", item.id)
            event.send()
        }
    }

    /**
     * Treats INVISIBLE and GONE alike as not shown.
     */
    private fun <T : View> isShownView(view: T) = view.visibility == View.VISIBLE

    /**
     * With no item, every child is hidden by index, including those outside childViews and
     * buttonViews.
     */
    private fun updateContent() {
        val item = notificationItem
        if (item == null) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.visibility = View.INVISIBLE
            }
        } else {
            // The avatar is always round; the thumbnail is round only when its entity says so.
            bindEntityImage(avatarView, notificationItem?.mainEntity, ImageSize.SIZE_48DP, true)
            bindItemImage(badgeView, notificationItem)
            bindEntityImage(thumbView, notificationItem?.additionalEntity, ImageSize.SIZE_48DP, false)
            bindText(titleView, buildTitle(notificationItem))
            bindText(subtitleView, buildBody(notificationItem))
            bindText(bodyView, buildDescription(notificationItem))
            // updateContent never sets attachmentsView's visibility; onMeasure and onLayout read
            // whatever state setNotification leaves.
            attachmentsView.setNotification(notificationItem?.attachments)
            // The footer and the chips exclude each other: with a footer, every chip is hidden;
            // without one, the footer and icon are hidden and the chips are bound.
            if (notificationItem?.footer != null) {
                val value = notificationItem?.footer
                if (value != null) {
                    bindText(footerView, value.getText(context))
                    if (value.icon != null) {
                        iconView.visibility = View.VISIBLE
                        // The footer's icon is used directly as a drawable resource id.
                        iconView.setImageResource(value.icon as Int)
                    } else {
                        iconView.visibility = View.INVISIBLE
                    }
                } else {
                    iconView.visibility = View.INVISIBLE
                    footerView.visibility = View.INVISIBLE
                }
                buttonViews.forEachIndexed({index, it->it.visibility = View.INVISIBLE})
            } else {
                iconView.visibility = View.INVISIBLE
                footerView.visibility = View.INVISIBLE
                // Chips are bound by index. A null entry hides its chip in place, and chips with
                // no matching button are hidden.
                val buttons = notificationItem?.buttons
                buttonViews.forEachIndexed({index, it->
                    if (buttons != null && index < buttons.size) {
                        bindButton(it, buttons[index])
                    } else {
                        it.visibility = View.INVISIBLE
                    }
                })
            }
        }
        // Visibility and text changes alter the cell height, so a new measure and layout pass is
        // needed.
        requestLayout()
    }

    /**
     * Resolves the placeholder colour again from the current theme for the two image views that
     * use one.
     */
    override fun updatePlaceholders() {
        avatarView.setPlaceholderImage(ColorDrawable(VKThemeHelper.resolveColor(R.attr.notification_placeholder)))
        thumbView.setPlaceholderImage(ColorDrawable(VKThemeHelper.resolveColor(R.attr.notification_placeholder)))
    }

    fun getItem(): NotificationItem? = notificationItem

    /**
     * Replaces the bound item and rebinds every child; parsed text cached on the item is reused.
     */
    fun setItem(notification: NotificationItem) {
        notificationItem = notification
        updateContent()
    }

    /**
     * Returning true once pressed is set makes the cell take the rest of the gesture from its
     * children; before that the default interception applies.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return pressed || super.onInterceptTouchEvent(event)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l

        if (isShownView(avatarView)) {
            avatarView.layout(horizontalPadding, verticalPadding, horizontalPadding +
                avatarSize, verticalPadding + avatarSize)
        }

        // The ring reaches badgeInset past the badge on every side. With padding 16, avatar 48,
        // badge 16 and inset 2, the badge spans 48 to 64 and the ring spans 46 to 66.
        if (isShownView(badgeBackground)) {
            badgeBackground.layout(horizontalPadding + avatarSize - badgeSize - badgeInset,
                verticalPadding + avatarSize - badgeSize - badgeInset,
                horizontalPadding + avatarSize + badgeInset,
                verticalPadding + avatarSize + badgeInset)
        }

        if (isShownView(badgeView)) {
            badgeView.layout(horizontalPadding + avatarSize - badgeSize, verticalPadding +
                avatarSize - badgeSize, horizontalPadding + avatarSize, verticalPadding +
                avatarSize)
        }

        // The thumbnail is pinned to the right edge at the same top as the avatar.
        if (isShownView(thumbView)) {
            thumbView.layout(width - horizontalPadding - thumbSize, verticalPadding, width -
                horizontalPadding, verticalPadding + thumbSize)
        }

        val textLeft = horizontalPadding + avatarSize + textStartGap
        // In both cases textRight minus textLeft equals onMeasure's textWidth, so chip wrapping
        // here matches the rows counted while measuring.
        val textRight = if (isShownView(thumbView)) {
            width - horizontalPadding - thumbSize - textStartGap
        } else {
            width - horizontalPadding
        }

        // The order below (title, subtitle, attachments, body, then footer or chips) matches
        // onMeasure, so each row gets the top it was measured at.
        layoutHelper.reset()

        if (isShownView(titleView)) {
            val top = layoutHelper.placeText(titleView.measuredHeight)
            titleView.layout(textLeft, top, textLeft + titleView.measuredWidth, top +
                titleView.measuredHeight)
        }

        if (isShownView(subtitleView)) {
            val top = layoutHelper.placeText(subtitleView.measuredHeight)
            subtitleView.layout(textLeft, top, textLeft + subtitleView.measuredWidth,
                top + subtitleView.measuredHeight)
        }

        if (isShownView(attachmentsView)) {
            val top = layoutHelper.placeAttachments(attachmentsView.measuredHeight)
            attachmentsView.layout(textLeft, top, textLeft + attachmentsView.measuredWidth, top +
                attachmentsView.measuredHeight)
        }

        if (isShownView(bodyView)) {
            val top = layoutHelper.placeDescription(bodyView.measuredHeight)
            bodyView.layout(textLeft, top, textLeft + bodyView.measuredWidth, top +
                bodyView.measuredHeight)
        }

        if (isShownView(footerView)) {
            // The row height is the same max as in onMeasure, so the footer keeps the height it
            // was measured with.
            val footerTop = layoutHelper.placeRow(max(footerView.measuredHeight, footerMinHeight))
            var footerLeft = textLeft
            if (isShownView(iconView)) {
                // Centres the icon in footerMinHeight: with 40 and 24, the icon sits 8 below
                // footerTop.
                val iconTop = footerTop + (footerMinHeight - iconSize) / 2
                iconView.layout(footerLeft, iconTop, footerLeft + iconView.measuredWidth, iconTop +
                    iconView.measuredHeight)
                // When an icon is shown, the footer text starts after the icon and imageTextGap.
                footerLeft += iconView.measuredWidth + imageTextGap
            }
            footerView.layout(footerLeft, footerTop, footerLeft +
                footerView.measuredWidth, footerTop + footerView.measuredHeight)
        } else {
            // buttonRight tracks the right edge of the last placed chip in the current row.
            var buttonRight = textLeft
            // Only the shown chips are laid out, in index order. A null button hides its chip
            // anywhere in the list, so they need not be a prefix of buttonViews.
            val count = buttonViews.countVisible()
            val shownButtons = buttonViews.filter { isShownView(it) }
            if (count > 0)
                for (i in 0 until count) {
                    // For example, with textLeft 72, textRight 300, spacing 8 and chip widths 100,
                    // 90 and 80, the right edges are 172 and 270, then 270 + 8 + 80 = 358 passes
                    // 300, so the third chip opens a new row and ends at 152.
                    buttonRight = if (i == 0 || buttonRight + chipSpacing + shownButtons[i].measuredWidth > textRight) {
                        // also adds the new row to the helper and still yields textLeft, so the
                        // chip starts at the column's left edge.
                        shownButtons[i].measuredWidth + textLeft.also { layoutHelper.placeRow(chipHeight) }
                    } else {
                        buttonRight + chipSpacing + shownButtons[i].measuredWidth
                    }
                    // Each chip is bottom-aligned to the helper's current bottom, which is the
                    // bottom of the row just added.
                    shownButtons[i].layout(buttonRight - shownButtons[i].measuredWidth,
                        layoutHelper.currentBottom() - shownButtons[i].measuredHeight, buttonRight,
                        layoutHelper.currentBottom())
                }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // These views have fixed sizes in their layout params, so the cell's spec yields those
        // sizes.
        for (i in 0..childViews.lastIndex)
            if (isShownView(childViews[i])) measureChild(childViews[i], widthMeasureSpec, heightMeasureSpec)

        // The avatar or thumbnail height plus padding above and below sets a floor; for example,
        // 48 + 12 + 12 = 72.
        var minHeight = 0
        if (isShownView(avatarView))
            minHeight = maxOf(minHeight, avatarSize + verticalPadding + verticalPadding)
        if (isShownView(thumbView))
            minHeight = maxOf(minHeight, thumbSize + verticalPadding + verticalPadding)

        layoutHelper.reset()

        // For example, width 400, padding 16, avatar 48, gap 12 and thumbnail 48 give 248; without
        // the thumbnail, 308.
        val textWidth = if (isShownView(thumbView)) {
            View.MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding - avatarSize - textStartGap - textStartGap -
                thumbSize - horizontalPadding
        } else {
            View.MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding - avatarSize - textStartGap - horizontalPadding
        }
        val childWidthSpec = View.MeasureSpec.makeMeasureSpec(textWidth, View.MeasureSpec.AT_MOST)
        // The mode is UNSPECIFIED, so text views take their full natural height and the stack
        // decides the cell height.
        val childHeightSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec),
            View.MeasureSpec.UNSPECIFIED)

        if (isShownView(titleView)) {
            measureChild(titleView, childWidthSpec, childHeightSpec)
            layoutHelper.placeText(titleView.measuredHeight)
        }

        if (isShownView(subtitleView)) {
            measureChild(subtitleView, childWidthSpec, childHeightSpec)
            layoutHelper.placeText(subtitleView.measuredHeight)
        }

        if (isShownView(attachmentsView)) {
            measureChild(attachmentsView, childWidthSpec, childHeightSpec)
            layoutHelper.placeAttachments(attachmentsView.measuredHeight)
        }

        if (isShownView(bodyView)) {
            measureChild(bodyView, childWidthSpec, childHeightSpec)
            layoutHelper.placeDescription(bodyView.measuredHeight)
        }

        if (isShownView(footerView)) {
            // When the icon is shown, the footer's width shrinks by footerMinHeight plus
            // imageTextGap.
            val childWidthSpec = if (isShownView(iconView)) {
                View.MeasureSpec.makeMeasureSpec(textWidth - footerMinHeight - imageTextGap, View.MeasureSpec
                    .AT_MOST)
            } else {
                View.MeasureSpec.makeMeasureSpec(textWidth, View.MeasureSpec.AT_MOST)
            }
            measureChild(footerView, childWidthSpec, childHeightSpec)
            layoutHelper.placeRow(max(footerView.measuredHeight, footerMinHeight))
        } else {
            val childWidthSpec = View.MeasureSpec.makeMeasureSpec(textWidth, View.MeasureSpec.AT_MOST)
            // buttonWidth is the width of the current chip row from the column's left edge; the
            // wrap rule matches onLayout and calls placeRow once per row.
            var buttonWidth = textWidth
            val count = buttonViews.countVisible()
            val shownButtons = buttonViews.filter { isShownView(it) }
            if (count > 0)
                for (i in 0 until count) {
                    measureChild(shownButtons[i], childWidthSpec, childHeightSpec)
                    buttonWidth = if (i == 0 || buttonWidth + chipSpacing + shownButtons[i].measuredWidth > textWidth) {
                        shownButtons[i].measuredWidth.also { layoutHelper.placeRow(chipHeight) }
                    } else {
                        buttonWidth + chipSpacing + shownButtons[i].measuredWidth
                    }
                }
        }

        // The final height is the taller of the image floor and the stack bottom, set exactly; for
        // example, a floor of 72 and a stack bottom of 110 give 110.
        layoutHelper.finish()
        setMeasuredDimension(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(max(minHeight, layoutHelper.currentBottom()),
            View.MeasureSpec.EXACTLY))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // The flag is cleared on lift, cancel or a second finger before returning, so the
        // ACTION_UP that ends a long press gets its result from super.onTouchEvent.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_POINTER_DOWN -> pressed = false
        }
        return pressed || super.onTouchEvent(event)
    }

    /**
     * Only a long press flagged by the gesture detector reaches the listener; any other call
     * returns false.
     */
    override fun performLongClick(): Boolean {
        return if (pressed) {
            super.performLongClick()
        } else {
            false
        }
    }

    companion object {
        /**
         * Computed once, when the companion initialises, and shared by every cell's image
         * hierarchy.
         */
        val cornerRounding: RoundingParams = RoundingParams.fromCornersRadius(Screen.dp(2.0f).toFloat())
        val circleRounding: RoundingParams = RoundingParams.asCircle()

        /**
         * Replaces every "{date}" with the item's formatted date. If the text starts with the
         * placeholder and isUpperCase is set, the first letter is capitalised, so a date formatted
         * as "yesterday" makes "{date} you were tagged" read "Yesterday you were tagged". A null
         * or empty date leaves the text unchanged.
         */
        private fun replaceDatePlaceholder(item: NotificationItem, text: String?, isUpperCase: Boolean): String? {
            return if (text != null && text.contains("{date}")) {
                val date = TimeUtils.formatDate(item.date, AppContextHolder.context.resources)
                if (date.isNullOrEmpty()) {
                    text
                } else {
                    var dateText: String = date
                    // A one-character date is left as formatted.
                    if (isUpperCase && text.startsWith("{date}") && date.length > 1) {
                        dateText = "${date.substring(0, 1).capitalize()}${date.substring(1)}"
                    }
                    text.replace("{date}", dateText)
                }
            } else {
                text
            }
        }

        /**
         * The parsed title is cached on the item and reused on later binds; a null title leaves
         * the cache null and is checked again each time.
         */
        private fun buildTitle(item: NotificationItem?): CharSequence? {
            if (item == null) {
                return null
            }
            if (item.parsedTitle == null) {
                item.parsedTitle = if (item.title == null) {
                    null
                } else {
                    val tittle = Emoji.getInstance().replaceEmoji(LinkParser.parseLinks(
                        replaceDatePlaceholder(item, item.title, true)))
                    tittle
                }
            }
            return item.parsedTitle
        }

        /**
         * Runs the special-link pass before the regular link pass and caches the result in
         * parsedText.
         */
        fun buildSubtitle(item: NotificationItem?): CharSequence? {
            if (item == null) {
                return null
            }
            if (item.parsedText == null) {
                item.parsedText = if (item.text == null) {
                    null
                } else {
                    Emoji.getInstance().replaceEmoji(
                        LinkParser.parseLinks(
                            LinkParser.parseSpecialLinks(
                                replaceDatePlaceholder(item, item.text, true)
                            )
                        )
                    )
                }
            }
            return item.parsedText
        }

        /**
         * Both branches read item.text: useSimpleText skips the special-link pass and caches in
         * parsedSimpleText, otherwise the buildSubtitle result is used.
         */
        private fun buildBody(item: NotificationItem?): CharSequence? {
            return if (item == null) {
                null
            } else {
                if (item.useSimpleText) {
                    if (item.parsedSimpleText == null) {
                        item.parsedSimpleText = if (item.text == null) {
                            null
                        } else {
                            val tittle = Emoji.getInstance().replaceEmoji(LinkParser.parseLinks(
                                replaceDatePlaceholder(item, item.text, true)))
                            tittle
                        }
                    }
                    item.parsedSimpleText
                } else {
                    buildSubtitle(item)
                }
            }
        }

        /**
         * Not cached, so the description is parsed again on every bind, and the date is kept as
         * formatted because isUpperCase is false.
         */
        private fun buildDescription(item: NotificationItem?): CharSequence? {
            return if (item == null || item.description == null) {
                null
            } else {
                val description = Emoji.getInstance().replaceEmoji(LinkParser.parseLinks(
                    replaceDatePlaceholder(item, item.description,
                        false)))
                description
            }
        }

        /**
         * The first non-null source wins, in this order: profile, group, photo, video, image, app.
         * Profile and group photos ignore the requested size.
         */
        fun resolveImageUrl(entity: NotificationEntity, size: ImageSize): String? {
            val user = entity.profile
            if (user != null) {
                return user.photo
            }
            val group = entity.group
            if (group != null) {
                return group.photo
            }
            val photo = entity.photo
            if (photo != null) {
                return photo.getImageByWidth(size.pixels)?.url
            }
            val video = entity.video
            if (video != null) {
                // Requested sizes of 320 pixels or more take the large video thumbnail.
                return if (size.pixels >= 320) {
                    video.largeThumbUrl
                } else {
                    video.thumbUrl
                }
            }
            val image = entity.image
            if (image != null) {
                return image.urlForWidth(size.pixels)
            }
            val app = entity.app
            if (app != null) {
                return app.photo?.getImageByWidth(size.pixels)?.url
            }
            return null
        }

        /**
         * A missing main or additional entity (a notification without a thumbnail) is skipped, as
         * bind skips it. Attachments are prefetched at the smaller 36dp size.
         */
        fun preloadImages(notification: NotificationItem?) {
            if (notification != null) {
                notification.mainEntity?.let {
                    VKImageLoader.prefetch(resolveImageUrl(it, ImageSize.SIZE_48DP), ImageSize.SIZE_48DP)
                }
                notification.additionalEntity?.let {
                    VKImageLoader.prefetch(resolveImageUrl(it, ImageSize.SIZE_48DP), ImageSize.SIZE_48DP)
                }
                // Prefetched at 16dp, the size bindItemImage loads icon URLs with.
                VKImageLoader.prefetch(notification.iconUrl, ImageSize.SIZE_16DP)
                notification.attachments?.forEach({
                    VKImageLoader.prefetch(resolveImageUrl(it, ImageSize.SIZE_36DP),
                        ImageSize.SIZE_36DP)
                })
            }
        }
    }
}
