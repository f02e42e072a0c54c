/*
 * Connects the composer's settings to the posting presenter: checkbox taps and postpone actions go
 * to it, and it calls the show and hide methods back to update the views. The postpone row has
 * three parts, header, date and remove, which showPostpone sets together from one date and the
 * postponeAllowed flag. The dialog opens through the delegate, and the date chosen there goes back
 * to the posting presenter.
 */
package com.vk.newsfeed.posting.viewpresenter.settings

import android.view.View
import android.widget.CheckBox
import com.vk.newsfeed.posting.PostingContracts
import com.vk.newsfeed.posting.SettingsPostingContracts
import com.vk.newsfeed.posting.PostingPresenter
import com.vk.newsfeed.posting.PostingSettingsContracts
import com.dalsaza.lite.R
import java.util.Date

/**
 * The composer's settings: "Friends only" for the user's wall, "Sign" for a community's, and the
 * postpone row (`SettingsPostingView`): "Postpone" opens the date and time dialog; a chosen date
 * shows with "remove", and a tap on it offers to change or remove it.
 */
class SettingsPostingPresenter(private val posting: PostingPresenter, view: View, private val postponeView: PostingContracts.SettingsView) :
        SettingsPostingContracts.SettingsPresenter, PostingSettingsContracts.SettingsPresenter {
    private val friendsOnly: CheckBox = view.findViewById(R.id.posting_friends_only)
    private val sign: CheckBox = view.findViewById(R.id.posting_sign)
    /**
     * Once hideSignOption clears this, setSignVisible can no longer show the box.
     */
    private var signAllowed = true
    private var postponeAllowed = true
    /**
     * Null until setPostponeDelegate is called; until then, header, time and change taps open
     * nothing.
     */
    private var delegate: PostingPostponeDelegate? = null

    init {
        // When the click listener runs, isChecked already holds the toggled value.
        friendsOnly.setOnClickListener { posting.setFriendsOnly(friendsOnly.isChecked) }
        sign.setOnClickListener { posting.setSigned(sign.isChecked) }
    }

    override fun setPostponeDelegate(delegate: PostingPostponeDelegate) {
        this.delegate = delegate
        delegate.setDateListener { posting.setPostponeDate(it) }
    }

    override fun onViewCreated() = showPostpone(posting.getPostponeDate())

    override fun onViewReleased() {}

    private fun showPostpone(date: Date?) {
        // The header shows when there is no date, and the date and remove parts show when one is
        // set. None of the three show while postponing isn't allowed, though the date text is
        // still updated.
        postponeView.setHeaderVisible(postponeAllowed && date == null)
        postponeView.setDateVisible(postponeAllowed && date != null)
        postponeView.setRemoveVisible(postponeAllowed && date != null)
        if (date != null) {
            postponeView.displayDate(date)
            postponeView.setRemoveActive()
        } else {
            postponeView.resetDateText()
        }
    }

    override fun onHeaderClick() {
        // Passes the current date to the dialog, or null when there is none.
        delegate?.showDialog(posting.getPostponeDate())
    }

    override fun onDateClick() = postponeView.showPostponeMenu()

    override fun onTimeClick() = onHeaderClick()

    override fun onPostponeChangeClick() = onHeaderClick()

    /**
     * Only tells the posting presenter; the row itself changes through clearPostponeDate or
     * setPostponeDate.
     */
    override fun onRemoveClick() = posting.setPostponeDate(null)

    override fun setFriendsOnlyVisible(visible: Boolean) {
        friendsOnly.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setSignVisible(visible: Boolean) {
        sign.visibility = if (visible && signAllowed) View.VISIBLE else View.GONE
    }

    override fun setPostponeVisible(visible: Boolean) {
        postponeAllowed = visible
        showPostpone(posting.getPostponeDate())
    }

    override fun showFriendsOnly() {
        friendsOnly.isChecked = true
    }

    override fun showForAll() {
        friendsOnly.isChecked = false
    }

    override fun showSigned() {
        sign.isChecked = true
    }

    override fun showUnsigned() {
        sign.isChecked = false
    }

    override fun setPostponeDate(date: Date) = showPostpone(date)

    override fun clearPostponeDate() = showPostpone(null)

    override fun setAdsChecked(checked: Boolean) {}

    override fun hidePostponeOption() = setPostponeVisible(false)

    override fun hideSignOption() {
        signAllowed = false
        sign.visibility = View.GONE
    }

    override fun hideExportOption() {}

    override fun refresh() {
        friendsOnly.isChecked = posting.isFriendsOnly()
        sign.isChecked = posting.isSigned()
    }
}
