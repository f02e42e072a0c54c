package com.vk.newsfeed.posting.viewpresenter.settings

import android.view.View
import android.widget.CheckBox
import com.vk.newsfeed.posting.PostingContracts6
import com.vk.newsfeed.posting.PostingPresenter
import com.dalsaza.lite.R
import java.util.Date

/** The composer's settings row: "Friends only" for the user's wall, "Sign" for a community's. */
class SettingsPostingPresenter(private val posting: PostingPresenter, view: View) : PostingContracts6.SettingsPresenter {
    private val friendsOnly: CheckBox = view.findViewById(R.id.posting_friends_only)
    private val sign: CheckBox = view.findViewById(R.id.posting_sign)
    private var signAllowed = true

    init {
        friendsOnly.setOnClickListener { posting.setFriendsOnly(friendsOnly.isChecked) }
        sign.setOnClickListener { posting.setSigned(sign.isChecked) }
    }

    override fun setFriendsOnlyVisible(visible: Boolean) {
        friendsOnly.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setSignVisible(visible: Boolean) {
        sign.visibility = if (visible && signAllowed) View.VISIBLE else View.GONE
    }

    override fun setPostponeVisible(visible: Boolean) {}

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

    override fun setPostponeDate(date: Date) {}

    override fun clearPostponeDate() {}

    override fun setAdsChecked(checked: Boolean) {}

    override fun hidePostponeOption() {}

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
