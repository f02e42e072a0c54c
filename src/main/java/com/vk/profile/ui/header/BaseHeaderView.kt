/*
 * Base for profile header views: it inflates a layout chosen by a subclass, looks up the avatar,
 * name, scrim and button views, and styles them. Avatars are drawn as a circle or a square,
 * depending on a flag that setAvatar, applyPlaceholder, hideExtras and the builder helpers read
 * when they are called. Up to three action buttons flow in one direction: setButtons stores
 * ButtonHolder objects, clears buttonsType and requests layout. onMeasure then picks a layout, and
 * updateButtons copies each holder's text and tag onto the button views and has the holder apply
 * its colors.
 */
package com.vk.profile.ui.header

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.StringRes
import android.support.v7.content.res.AppCompatResources
import android.text.Spannable
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.vk.common.view.TextViewEllipsizeEnd
import com.vk.core.extensions.applyTint
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.core.util.getColorCompat
import com.vk.core.util.getDimenPixelSize
import com.vk.core.util.getDrawableCompat
import com.vk.core.util.getTintedDrawable
import com.vk.core.utils.SpannableUtils
import com.vk.core.utils.VerifyInfoHelper
import com.vk.imageloader.view.VKImageView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.CircleColorDrawable

abstract class BaseHeaderView(context: Context) : LinearLayout(context) {
    val profilePhoto: VKImageView
    val btn1: TextView
    val btn2: TextView
    val btn3: TextView
    val btnWrap: View
    val profileName: TextViewEllipsizeEnd
    /**
     * Nullable views stay null when the inflated layout has no view with that id, and every use in
     * this class goes through a safe call.
     */
    val scrim1: View?
    private val scrim2: View?
    private val subtitle: TextView?
    val profilePhotoIcon: View?
    val lastSeen: TextView?
    val overlay: View?
    val label: TextView?
    private var circleAvatar: Boolean = false
    /**
     * Subclasses that return true let onMeasure try a row of wrap-content buttons before falling
     * back to weighted ones.
     */
    open val wide: Boolean = false
    /**
     * While this is null, updateButtons returns at once and the buttons keep whatever state they
     * last had.
     */
    var buttonHolders: ArrayList<ButtonHolder>? = null
    // 0 = layout not chosen yet, 1 = wrap-content buttons, 2 = weighted buttons
    var buttonsType: Int = 0
    var hasParallax: Boolean = false
    /**
     * Called on every attach to a window, after the superclass handles the attach.
     */
    var onAttachViewListener: ((BaseHeaderView) -> Unit)? = null

    private var shortSubscriptionButton: Boolean = false
    /**
     * Holds the measured width from the previous pass, so that a wide header notices a resize.
     */
    var lastWidth: Int = 0
    var groupCover: View? = null

    /**
     * These resource ids are read by ButtonHolder.bindTo each time a button is bound, so a
     * subclass can override them to restyle buttons.
     */
    open val primaryButtonTextColor: Int = 2131100275
    open val secondaryButtonTextColor: Int = 2131100276
    open val primaryButtonBackground: Int = 2131232912
    open val secondaryButtonBackground: Int = 2131232916
    open val primaryIconColor: Int = 2131100280
    open val secondaryIconColor: Int = 2131099899
    open val verifyIconsTheme: VerifyInfoHelper.ColorTheme = VerifyInfoHelper.ColorTheme.normal

    /**
     * layoutId is read here, during superclass construction and before a subclass's own
     * initializers run, so an override must not depend on subclass state.
     */
    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)

        id = R.id.profile_header_base_view

        profilePhoto = findViewById(R.id.profile_photo)
        groupCover = findViewById(2131362857)
        btn1 = findViewById(R.id.profile_btn1)
        btn2 = findViewById(R.id.profile_btn2)
        btn3 = findViewById(R.id.profile_btn3)
        btnWrap = findViewById(R.id.profile_buttons_wrap)
        profileName = findViewById(R.id.profile_name)
        scrim1 = findViewById(R.id.scrim_2)
        scrim2 = findViewById(R.id.scrim_3)
        subtitle = findViewById(R.id.subtitle)

        profilePhotoIcon = findViewById(R.id.icon)
        lastSeen = findViewById(R.id.subtitle)
        overlay = findViewById(R.id.overlay)
        label = findViewById<TextView>(R.id.label)
    }

    /**
     * avatarStub feeds stubAvatarBuilder, and applyPlaceholder picks one of the two placeholders
     * by circleAvatar.
     */
    abstract val avatarStub: Int
    abstract val avatarPlaceholder: Int
    abstract val avatarPlaceholderInCircle: Int

    abstract val layoutId: Int

    private fun setShortSubscriptionButton(shortSubscriptionButton: Boolean) {
        this.shortSubscriptionButton = shortSubscriptionButton
    }

    /**
     * Reflects the most recent updateButtons call: it is true only for the weighted layout with
     * exactly three holders.
     */
    fun getShortSubscriptionButton(): Boolean {
        return this.shortSubscriptionButton
    }

    /**
     * Set this before setAvatar, applyPlaceholder or the builders, because each of them reads the
     * flag at call time.
     */
    fun setCircleAvatar(circleAvatar: Boolean) {
        this.circleAvatar = circleAvatar
    }

    /**
     * The !! turns a missing drawable into a NullPointerException instead of a null builder.
     */
    fun drawableBuilder(id: Int): ImageBuilder {
        return ImageBuilder(this, context.getDrawableCompat(id)!!)
    }

    /**
     * Clears the scrim backgrounds that applyPlaceholder sets and can tint the avatar with a
     * shape-specific color. A border color of 0 leaves the photo's background untouched.
     */
    fun setAvatar(avatar: Drawable, avatarBorderColor: Int, canChangeBgColor: Boolean) {
        scrim1?.background = null
        scrim2?.background = null
        if (canChangeBgColor) {
            avatar.applyTint(
                context.getColorCompat(
                    if (circleAvatar) {
                        2131100143
                    } else {
                        2131100142
                    }
                )
            )
        }
        if (circleAvatar) {
            if (avatarBorderColor != 0) {
                // In circle mode the border color is painted by a CircleColorDrawable behind the
                // image, with its own border turned off.
                val circleDrawable = CircleColorDrawable(avatarBorderColor)
                circleDrawable.setBorderEnabled(false)
                profilePhoto.background = circleDrawable
            }
            profilePhoto.setImageDrawable(avatar)
            // The listener receives the avatar, so it can react once the photo view has real
            // bounds after layout.
            profilePhoto.addOnLayoutChangeListener(CircleLayoutListener(this, avatar))
        } else {
            if (avatarBorderColor != 0) {
                profilePhoto.setBackgroundColor(avatarBorderColor)
            }
            profilePhoto.setImageDrawable(avatar)
            profilePhoto.addOnLayoutChangeListener(SquareLayoutListener(this, avatar))
        }
    }

    fun placeholderBuilder(): ImageBuilder {
        return drawableBuilder(2131231512)
            .withColor(context.getColorCompat(if (circleAvatar) 2131099676 else 2131099675)).build()
    }

    fun stubAvatarBuilder(): ImageBuilder {
        return drawableBuilder(avatarStub).withColor(context.getColorCompat(if (circleAvatar) 2131099676 else 2131099675)).build()
    }

    /**
     * Placeholder images are picked by shape, and the scrims get backgrounds that a later
     * setAvatar clears again.
     */
    fun applyPlaceholder() {
        profilePhoto.setPlaceholderImage(
            if (!circleAvatar) {
                avatarPlaceholder
            } else {
                avatarPlaceholderInCircle
            }
        )
        scrim1?.setBackgroundResource(2131232662)
        scrim2?.setBackgroundResource(2131232652)
    }

    open fun hideExtras() {
        btnWrap.visibility = View.GONE
        subtitle?.visibility = View.GONE
        profilePhotoIcon?.visibility = View.GONE
        // Only square avatars in a RelativeLayout are moved: the name loses its ABOVE rule and is
        // pinned to the parent's bottom, 17dp up.
        if (!circleAvatar && profileName.layoutParams is RelativeLayout.LayoutParams) {
            val params = profileName.layoutParams as RelativeLayout.LayoutParams
            params.removeRule(RelativeLayout.ABOVE)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.bottomMargin = Screen.dp(17)
        }
    }

    fun createVerifiedSpannable(): Spannable {
        return SpannableUtils(2131231555).withScale(0.8f).withBaselineOffset(Screen.dp(1))
            .withPadding(Screen.dp(2)).build(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttachViewListener?.invoke(this)
    }

    /**
     * The first super call gives measured sizes. A wide header records the button row's width,
     * switches to wrap-content buttons and measures the row without limits. If the row's natural
     * width now exceeds that width (for example 360px against 320px), it falls back to weighted
     * buttons. super is called again because the layout params have changed.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (wide && lastWidth != measuredWidth) {
            buttonsType = 0
        }

        if (buttonsType == 0) {
            if (wide) {
                val initialWidth = btnWrap.measuredWidth
                buttonsType = 1
                updateButtons()
                btnWrap.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec)
                if (btnWrap.measuredWidth > initialWidth) {
                    buttonsType = 2
                    updateButtons()
                }
            } else {
                buttonsType = 2
                updateButtons()
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

        lastWidth = measuredWidth
    }

    /**
     * Subclasses call this to replace the buttons. The actual binding waits for the next measure
     * pass.
     */
    protected fun setButtons(buttonHolders: ArrayList<ButtonHolder>) {
        this.buttonHolders = buttonHolders
        this.buttonsType = 0
        requestLayout()
    }

    private fun updateButtons() {
        val buttonHolders = buttonHolders ?: return

        // The local wide comes from the chosen layout type, not from the view's wide property.
        val wide = buttonsType == 1
        shortSubscriptionButton = !wide && buttonHolders.size == 3

        // btn3's icon and padding are reset on every call, because the compact three-button layout
        // replaces them. Without this reset, switching layouts or counts would keep icon-only
        // styling.
        btn3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        btn3.setPadding(
            (btn3.context.getDimenPixelSize(2131165746)),
            (btn3.context.getDimenPixelSize(2131165748)),
            (btn3.context.getDimenPixelSize(2131165747)),
            (btn3.context.getDimenPixelSize(2131165745))
        )

        when {
            // Only the first three holders are used.
            buttonHolders.size >= 3 -> {
                btn1.visibility = View.VISIBLE
                btn2.visibility = View.VISIBLE
                btn3.visibility = View.VISIBLE

                // In the weighted layout, btn1 and btn2 take width 0 with weight 1 and split the
                // spare width equally, while btn3 wraps its content.
                if (!wide) {
                    (btn1.layoutParams as LinearLayout.LayoutParams).weight = 1f
                    (btn2.layoutParams as LinearLayout.LayoutParams).weight = 1f
                    (btn3.layoutParams as LinearLayout.LayoutParams).weight = 0f
                    btn1.layoutParams.width = 0
                    btn2.layoutParams.width = 0
                    (btn3.layoutParams as ViewGroup.MarginLayoutParams).width = ViewGroup.LayoutParams.WRAP_CONTENT
                    (btn3.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                } else {
                    (btn1.layoutParams as LinearLayout.LayoutParams).weight = 0f
                    (btn2.layoutParams as LinearLayout.LayoutParams).weight = 0f
                    (btn3.layoutParams as LinearLayout.LayoutParams).weight = 0f
                    btn1.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    btn2.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    btn3.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                btn1.text = buttonHolders[0].text
                btn1.tag = buttonHolders[0].tag
                buttonHolders[0].bindTo(btn1)
                btn2.text = buttonHolders[1].text
                btn2.tag = buttonHolders[1].tag
                buttonHolders[1].bindTo(btn2)

                // The compact form shows only the third holder's icon, tinted by whether it is
                // primary, with its text cleared and asymmetric padding: dpRound(11) on the left
                // and dp(13) on the right.
                if (!wide) {
                    btn3.setCompoundDrawablesWithIntrinsicBounds(
                        btn1.context.getTintedDrawable(
                            buttonHolders[2].getIconRes(),
                            if (buttonHolders[2].isPrimary()) primaryIconColor else secondaryIconColor
                        ), null, null, null
                    )
                    btn3.text = ""
                    var padding = Screen.dpRound(11f)
                    btn3.setPadding(padding, 0, Screen.dp(13), 0)
                    (btn3.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        Screen.dp(1)
                } else {
                    btn3.text = buttonHolders[2].text
                }
                btn3.tag = buttonHolders[2].tag
                buttonHolders[2].bindTo(btn3)
            }

            // Two holders go into btn2 and btn3, leaving btn1 hidden. When weighted, the two split
            // the row equally.
            buttonHolders.size == 2 -> {
                btn1.visibility = View.GONE
                btn2.visibility = View.VISIBLE
                btn3.visibility = View.VISIBLE

                if (!wide) {
                    (btn2.layoutParams as LinearLayout.LayoutParams).weight = 1f
                    btn2.layoutParams.width = 0
                    (btn3.layoutParams as LinearLayout.LayoutParams).weight = 1f
                    btn3.layoutParams.width = 0
                } else {
                    (btn1.layoutParams as LinearLayout.LayoutParams).weight = 0f
                    (btn2.layoutParams as LinearLayout.LayoutParams).weight = 0f
                    (btn3.layoutParams as LinearLayout.LayoutParams).weight = 0f
                    btn1.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    btn2.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    btn3.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                btn2.text = buttonHolders[0].text
                btn2.tag = buttonHolders[0].tag
                buttonHolders[0].bindTo(btn2)
                btn3.text = buttonHolders[1].text
                btn3.tag = buttonHolders[1].tag
                buttonHolders[1].bindTo(btn3)
            }

            // A single holder uses btn2, which fills the row unless the header's own wide property
            // is true.
            buttonHolders.size == 1 -> {
                btn1.visibility = View.GONE
                btn2.visibility = View.VISIBLE
                btn3.visibility = View.GONE
                btn2.text = buttonHolders[0].text
                btn2.tag = buttonHolders[0].tag
                (btn2.layoutParams as LinearLayout.LayoutParams).weight = 0f
                if (this.wide) {
                    btn2.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    btn2.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                buttonHolders[0].bindTo(btn2)
            }

            else -> {
                // Reached only with an empty list, which hides the whole row as well as each
                // button.
                btnWrap.visibility = View.GONE

                btn1.visibility = View.GONE
                btn2.visibility = View.GONE
                btn3.visibility = View.GONE
            }
        }
    }

    /**
     * One listener serves all three buttons, and a handler can tell them apart by the tag copied
     * from each ButtonHolder.
     */
    fun setButtonsClick(listener: View.OnClickListener) {
        btn1.setOnClickListener(listener)
        btn2.setOnClickListener(listener)
        btn3.setOnClickListener(listener)
    }

    /**
     * Builds two non-breaking spaces and puts the icon span over the second one, so the first
     * stays as a gap after the name. The bounds are set to the drawable's intrinsic size because
     * ImageSpan draws within the drawable's bounds.
     */
    fun setVerifiedName(verifiedIcon: Drawable) {
        val contentText = Spannable.Factory.getInstance().newSpannable("\u00a0\u00a0")
        verifiedIcon.setBounds(0, 0, verifiedIcon.intrinsicWidth, verifiedIcon.intrinsicHeight)
        contentText.setSpan(ImageSpan(verifiedIcon, ImageSpan.ALIGN_BASELINE), 1, 2, 0)
        profileName.setEndText(contentText, true)
    }

    /**
     * It is inner so that bindTo can read the header's color and background overrides. Holders
     * start as primary, enabled and without an icon.
     */
    inner class ButtonHolder(
        val text: CharSequence, val tag: String
    ) {
        private var isPrimary = true
        private var isEnabled = true
        /**
         * Used only for the third holder in the compact layout, where updateButtons passes it to
         * getTintedDrawable.
         */
        private var iconRes: Int = 0

        /**
         * Resolves the string through btn1's context.
         */
        constructor(@StringRes stringRes: Int, tag: String) : this(btn1.context.getString(stringRes), tag)

        fun setIconRes(drawableRes: Int) {
            this.iconRes = drawableRes
        }

        fun isPrimary(): Boolean {
            return isPrimary
        }

        fun setPrimary(primary: Boolean) {
            isPrimary = primary
        }

        fun setEnabled(enabled: Boolean) {
            isEnabled = enabled
        }

        fun getIconRes(): Int {
            return iconRes
        }

        /**
         * Sets only the background, text colors and enabled state. Text and tag are set by
         * updateButtons, and the color state list is resolved against
         * VKThemeHelper.themedContext() rather than the button's own context.
         */
        fun bindTo(btn: TextView) {
            if (isPrimary) {
                btn.setBackgroundResource(primaryButtonBackground)
                btn.setTextColor(AppCompatResources.getColorStateList(VKThemeHelper.themedContext(), primaryButtonTextColor))
            } else {
                btn.setBackgroundResource(secondaryButtonBackground)
                btn.setTextColor(AppCompatResources.getColorStateList(VKThemeHelper.themedContext(), secondaryButtonTextColor))
            }
            btn.isEnabled = isEnabled
        }
    }

    companion object {
        /**
         * UNSPECIFIED mode lets the button row report its natural width when onMeasure probes the
         * wrap-content layout.
         */
        private val unspecifiedMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    }
}
