/*
 * Holds every option of one modal dialog and builds them into a vertical LinearLayout in
 * createView. Callers set options with the setters; the dialog then calls createView with itself
 * as the ModalDialogInterface that buttons and listeners receive. Each of the positive, neutral
 * and negative slots keeps its text and listener as one pair, and the two can be set in either
 * order. The dialog reads expandable, onDismissListener and dismissCallback back.
 */
package com.vk.core.dialogs.bottomsheet

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.Screen

/** The settings of one modal dialog, and the content view that it builds from them. */
class ModalController {
    private var fullscreen = false
    private var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
    private var headerView: View? = null
    private var onViewCreated: (View) -> Unit = {}
    private var extraListener: ModalDialogInterface.ExtraListener? = null
    private var modalType = -1
    private var showHandle = false
    var expandable = false
        private set
    private var title: CharSequence? = null
    private var titleResId = 0
    private var subtitle: CharSequence? = null
    private var description: CharSequence? = null
    private var contentDescription: String? = null
    private var viewCallback: ((View) -> Unit)? = null
    var onDismissListener: DialogInterface.OnDismissListener? = null
        private set
    var dismissCallback: ModalDialogInterface.DismissCallback? = null
        private set
    private var backgroundColor = 0
    private var backgroundDrawable: Drawable? = null
    private var endIcon: Drawable? = null
    private var onEndIconClick: ((View) -> Unit)? = null
    /**
     * Slots 0, 1 and 2 are positive, neutral and negative. Each slot holds a text-to-listener
     * pair; a null slot or a null text means no button is drawn.
     */
    private val buttons = arrayOfNulls<Pair<CharSequence?, ModalDialogInterface.ButtonListener?>>(3)

    fun setFullscreen(fullscreen: Boolean) { this.fullscreen = fullscreen }
    fun setAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?) { this.adapter = adapter }
    fun setHeaderView(view: View?) { headerView = view }
    fun setOnViewCreated(callback: (View) -> Unit) { onViewCreated = callback }
    fun setExtraListener(listener: ModalDialogInterface.ExtraListener?) { extraListener = listener }
    fun setModalType(type: Int) { modalType = type }
    fun setShowHandle(show: Boolean) { showHandle = show }
    fun setExpandable(expandable: Boolean) { this.expandable = expandable }
    fun setTitle(title: CharSequence?) { this.title = title }
    fun setTitleResId(resId: Int) { titleResId = resId }
    fun setSubtitle(subtitle: CharSequence?) { this.subtitle = subtitle }
    fun setDescription(description: CharSequence?) { this.description = description }
    fun setContentDescription(description: String?) { contentDescription = description }
    fun setViewCallback(callback: ((View) -> Unit)?) { viewCallback = callback }
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) { onDismissListener = listener }
    fun setDismissCallback(callback: ModalDialogInterface.DismissCallback?) { dismissCallback = callback }
    fun setBackgroundColor(color: Int) { backgroundColor = color }
    fun setBackgroundDrawable(drawable: Drawable?) { backgroundDrawable = drawable }
    fun setEndIcon(icon: Drawable?, onClick: ((View) -> Unit)?) { endIcon = icon; onEndIconClick = onClick }
    /**
     * Keeps the slot's listener. For example, setPositiveListener(l) followed by
     * setPositiveText("OK") leaves slot 0 as "OK" to l. A slot that was never set reads its other
     * half as null.
     */
    fun setPositiveText(text: CharSequence?) { buttons[0] = text to buttons[0]?.second }
    fun setPositiveListener(listener: ModalDialogInterface.ButtonListener?) { buttons[0] = buttons[0]?.first to listener }
    fun setNeutralText(text: CharSequence?) { buttons[1] = text to buttons[1]?.second }
    fun setNeutralListener(listener: ModalDialogInterface.ButtonListener?) { buttons[1] = buttons[1]?.first to listener }
    fun setNegativeText(text: CharSequence?) { buttons[2] = text to buttons[2]?.second }
    fun setNegativeListener(listener: ModalDialogInterface.ButtonListener?) { buttons[2] = buttons[2]?.first to listener }

    /**
     * Top down: handle, end icon, header view or title, subtitle and description, the list, then the
     * buttons; a fullscreen dialog fills its window.
     */
    fun createView(context: Context, dialog: ModalDialogInterface): View {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        // A drawable wins over the colour. With neither set, backgroundColor 0 gives a transparent
        // ColorDrawable.
        root.background = backgroundDrawable ?: ColorDrawable(backgroundColor)
        root.contentDescription = contentDescription
        val pad = Screen.dp(16f)
        if (showHandle) {
            root.addView(View(context).apply { background = ColorDrawable(0xffc4c8cc.toInt()) },
                LinearLayout.LayoutParams(Screen.dp(36f), Screen.dp(4f)).apply { gravity = Gravity.CENTER_HORIZONTAL; topMargin = Screen.dp(6f) })
        }
        endIcon?.let { icon ->
            root.addView(ImageView(context).apply {
                setImageDrawable(icon)
                // onEndIconClick is read at the moment of the tap, so a null listener makes the
                // tap do nothing.
                setOnClickListener { v -> onEndIconClick?.invoke(v) }
            }, LinearLayout.LayoutParams(Screen.dp(48f), Screen.dp(48f)).apply { gravity = Gravity.END })
        }
        // A text title wins over the resource id; an id of 0 means there is no title.
        val titleText = title ?: if (titleResId != 0) context.getString(titleResId) else null
        // A header view replaces all three texts, not only the title.
        if (headerView != null) {
            root.addView(headerView)
        } else {
            // Each non-null text gets its own view, in this order: title at 20sp, subtitle at
            // 14sp, description at 16sp. Each has 16dp side padding and 8dp above and below. With
            // none set, no text view is added.
            listOf(titleText to 20f, subtitle to 14f, description to 16f).filter { it.first != null }.forEach { (text, size) ->
                root.addView(TextView(context).apply { this.text = text; textSize = size; setPadding(pad, pad / 2, pad, pad / 2) })
            }
        }
        adapter?.let {
            val list = RecyclerView(context)
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = it
            // Weight 1 lets the list take the space left over. In fullscreen, its height of 0
            // makes it fill exactly that space, so the buttons below stay on screen.
            root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (fullscreen) 0 else ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        // Maps the slot index to the platform constant passed to ButtonListener; for example, slot
        // 1 reports BUTTON_NEUTRAL.
        val which = intArrayOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE)
        buttons.forEachIndexed { i, button ->
            if (button?.first != null) {
                root.addView(Button(context).apply {
                    text = button.first
                    // With no listener, the button just dismisses. With a listener, the listener
                    // alone decides whether to dismiss, because onClick returns Unit and never
                    // reaches the elvis.
                    setOnClickListener { button.second?.onClick(dialog, which[i]) ?: dialog.dismiss() }
                })
            }
        }
        if (fullscreen) {
            // Set on the root before it is returned, so the view brings full-size layout params to
            // whatever parent it is added to.
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // onViewCreated always runs (it is empty by default), then the optional viewCallback; both
        // get the finished root.
        onViewCreated(root)
        viewCallback?.invoke(root)
        // Posted to the root's message queue, so onShow runs after createView has returned, not
        // inside it. extraListener is read at that later time.
        root.post { extraListener?.onShow(dialog) }
        return root
    }
}
