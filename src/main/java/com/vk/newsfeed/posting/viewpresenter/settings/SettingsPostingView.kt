/*
 * Binds the postpone settings row of the posting screen and relays its clicks to a settings
 * presenter, which drives the row back through the setters here. setPresenter must come before
 * bindView, which finds the views, creates a PostingPostponeDelegate, hands it to the presenter
 * and then calls onViewCreated. The date, time and remove labels switch between a hint look in
 * soft accent colors and a filled look in the accent color as the presenter reports state. A popup
 * anchored to the date label offers change or remove, mapped by item id to presenter calls.
 */
package com.vk.newsfeed.posting.viewpresenter.settings

import android.annotation.SuppressLint
import android.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.dialogs.actionspopup.ActionsPopup
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.AppContextHolder
import com.vk.core.util.ItemClickListener
import com.vk.core.util.TimeUtils
import com.vk.core.view.TintTextView
import com.vk.extensions.TextViewExt
import com.vk.extensions.ViewExt
import com.vk.newsfeed.posting.PostingContracts
import com.vk.newsfeed.posting.PostingSettingsContracts
import com.vk.newsfeed.posting.adapter.PopupMenuAdapter
import com.vk.newsfeed.posting.adapter.PopupMenuItem
import com.vk.mvp.BaseContract
import com.dalsaza.lite.R
import java.util.Date

class SettingsPostingView(
        private val fragmentManager: FragmentManager
) : View.OnClickListener, PostingContracts.SettingsView {

    /**
     * Created anew on every bindView and handed to the presenter.
     */
    private lateinit var postponeDelegate: com.vk.newsfeed.posting.viewpresenter.settings.PostingPostponeDelegate

    private var containerGroup: ViewGroup? = null
    private var postponeGroup: ViewGroup? = null
    private var repeatGroup: ViewGroup? = null

    private var headerText: TextView? = null
    private var dateText: TintTextView? = null
    private var timeText: TintTextView? = null
    private var removeText: TintTextView? = null

    private var separator: View? = null

    /**
     * Visibility flags recorded by the setters; isDateVisible, isTimeVisible and isRemoveVisible
     * read these rather than the views, so their answers survive release.
     */
    private var headerVisible = false
    private var timeVisible = false
    private var dateVisible = false
    private var removeVisible = false
    private var groupVisible = true

    private lateinit var dateMenuAdapter: PopupMenuAdapter
    /**
     * Built on first show or dismiss, so bindView must have set dateMenuAdapter by then; it stays
     * anchored to the dateText present at that moment.
     */
    private val postponeMenu: ActionsPopup by lazy {
        ActionsPopup(dateMenuAdapter, dateText)
    }
    private val postpone: ItemClickListener<PopupMenuItem> by lazy {
        object : ItemClickListener<PopupMenuItem> {
            override fun onItemClick(obj: PopupMenuItem, position: Int) {
                postponeMenu.dismiss()
                // Ids match menuItems: 0 asks the presenter to change the postponed date, 1 to
                // remove it; the menu is closed first either way.
                when (obj.id) {
                    0 -> presenter?.onPostponeChangeClick()
                    1 -> presenter?.onRemoveClick()
                }
            }
        }
    }
    /**
     * Labels are read from the application context once, when this view is constructed.
     */
    private val menuItems: List<PopupMenuItem> = listOf(
            PopupMenuItem(0, AppContextHolder.context.getString(R.string.posting_postpone_change)),
            PopupMenuItem(1, AppContextHolder.context.getString(R.string.posting_postpone_remove))
    )

    private var presenter: PostingSettingsContracts.SettingsPresenter? = null

    override fun bindView(view: View) {
        // The adapter is set up first because the lazy postponeMenu needs it whenever it is first
        // built.
        dateMenuAdapter = PopupMenuAdapter(postpone)
        dateMenuAdapter.setItems(menuItems)
        containerGroup = view.findViewById(R.id.posting_settings_container)
        val context = view.context
        postponeDelegate = com.vk.newsfeed.posting.viewpresenter.settings.PostingPostponeDelegate(context, fragmentManager)
        // Reaches the presenter only if one is already set; with none, this and onViewCreated
        // below do nothing.
        presenter?.setPostponeDelegate(postponeDelegate)
        postponeGroup = view.findViewById(R.id.posting_settings_postpone_group)
        repeatGroup = view.findViewById(R.id.posting_settings_repeat_group)
        separator = view.findViewById(R.id.posting_settings_separator)
        headerText = view.findViewById<TextView>(R.id.posting_settings_header_text)
                ?.apply { setOnClickListener(this@SettingsPostingView) }
        dateText = view.findViewById<TintTextView>(R.id.posting_settings_date_text)
                ?.apply { setOnClickListener(this@SettingsPostingView) }
        timeText = view.findViewById<TintTextView>(R.id.posting_settings_time_text)
                ?.apply { setOnClickListener(this@SettingsPostingView) }
        removeText = view.findViewById<TintTextView>(R.id.posting_settings_remove_text)
                ?.apply { setOnClickListener(this@SettingsPostingView) }

        // The three labels start in the hint look until the presenter reports a value.
        applyAccentTint(dateText)
        applyAccentTint(timeText)
        applyAccentTint(removeText)

        // Called last, once every view and the delegate are in place, so the presenter can
        // configure them right away.
        presenter?.onViewCreated()
    }

    override fun release() {
        // The presenter is told before the views are cleared, so calls it makes while releasing
        // still reach them; presenter, delegate and flags are kept.
        presenter?.onViewReleased()
        headerText = null
        dateText = null
        timeText = null
        removeText = null
        repeatGroup = null
        separator = null
        postponeGroup = null
        containerGroup = null
    }

    override fun isDateVisible(): Boolean = dateVisible

    @SuppressLint("SetTextI18n")
    override fun displayDate(date: Date) {
        // Joins the formatted day, the on_word string and the HH:mm time with spaces, then
        // upper-cases the first character; a date at 14:30 ends in " 14:30". formatDate takes
        // seconds, hence the division by 1000.
        val timeString = dateText?.context?.getString(R.string.on_word) ?: ""
        dateText?.text = "${TimeUtils.formatDate((date.time / 1000).toInt())} $timeString ${PostingPostponeDelegate.timeFormat.format(date)}"
                .let { "${it.substring(0, 1).uppercase()}${it.substring(1)}" }
        // Switches to the filled look once a real date is shown; resetDateText brings back the
        // hint text and look.
        applyPlainTint(dateText)
    }

    override fun getPostingPresenter(): PostingSettingsContracts.SettingsPresenter? = presenter

    override fun getPresenter(): BaseContract.Presenter? = presenter

    override fun isRemoveVisible(): Boolean = removeVisible

    override fun resetDateText() {
        dateText?.text = dateText?.context?.getString(R.string.posting_postpone_date_config)
        applyAccentTint(dateText)
    }

    override fun isTimeVisible(): Boolean = timeVisible

    override fun setDateVisible(visible: Boolean) {
        dateVisible = visible
        dateText?.let { ViewExt.setVisible(it, visible) }
    }

    override fun setGroupVisible(visible: Boolean) {
        // Only the separator is toggled here; the groups keep their own visibility.
        groupVisible = visible
        separator?.let { ViewExt.setVisible(it, visible) }
    }

    override fun setHeaderVisible(visible: Boolean) {
        headerVisible = visible
        headerText?.let { ViewExt.setVisible(it, visible) }
    }

    override fun setPresenter(presenter: PostingSettingsContracts.SettingsPresenter?) {
        this.presenter = presenter
    }

    override fun setRemoveHint() {
        removeText?.text = removeText?.context?.getString(R.string.posting_postpone_remove_config)
        applyAccentTint(removeText)
    }

    override fun setRemoveActive() {
        removeText?.text = removeText?.context?.getString(R.string.posting_remove_active)
        applyPlainTint(removeText)
    }

    override fun setRemoveVisible(visible: Boolean) {
        removeVisible = visible
        removeText?.let { ViewExt.setVisible(it, visible) }
    }

    override fun setTimeHint() {
        timeText?.text = timeText?.context?.getString(R.string.posting_postpone_time_config)
        applyAccentTint(timeText)
    }

    override fun setTimeSelected() {
        timeText?.text = timeText?.context?.getString(R.string.posting_postpone_time)
        applyPlainTint(timeText)
    }

    override fun setTimeVisible(visible: Boolean) {
        timeVisible = visible
        timeText?.let { ViewExt.setVisible(it, visible) }
    }

    /**
     * Filled look: background, drawables and text all take the accent attribute.
     */
    private fun applyPlainTint(view: TintTextView?) {
        view?.apply {
            setDynamicBackgroundTint(R.attr.accent)
            setDynamicDrawableTint(R.attr.accent)
            TextViewExt.setTextColorAttr(this, R.attr.accent)
        }
    }

    /**
     * Hint look: soft accent background and text, left drawable in the secondary text color, right
     * drawable in soft accent.
     */
    private fun applyAccentTint(view: TintTextView?) {
        view?.apply {
            setDynamicBackgroundTint(R.attr.accent_soft)
            setDrawableLeftTint(VKThemeHelper.resolveColor(R.attr.text_secondary))
            setDrawableRightTint(VKThemeHelper.resolveColor(R.attr.accent_soft))
            TextViewExt.setTextColorAttr(this, R.attr.accent_soft_text)
        }
    }

    override fun showPostponeMenu() {
        postponeMenu.show()
    }

    override fun dismissPostponeMenu() {
        postponeMenu.dismiss()
    }

    override fun onClick(view: View?) {
        // Dispatches by view id; the remove label calls onRemoveClick directly, the same action as
        // menu item 1.
        when (view?.id) {
            R.id.posting_settings_header_text -> {
                presenter?.onHeaderClick()
            }
            R.id.posting_settings_date_text -> {
                presenter?.onDateClick()
            }
            R.id.posting_settings_time_text -> {
                presenter?.onTimeClick()
            }
            R.id.posting_settings_remove_text -> {
                presenter?.onRemoveClick()
            }
        }
    }

}
