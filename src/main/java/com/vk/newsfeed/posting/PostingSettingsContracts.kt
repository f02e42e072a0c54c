/*
 * Declares the presenter of the postpone row. It is handed a PostingPostponeDelegate, hears of the
 * view's lifecycle through onViewCreated and onViewReleased, and receives each tap through its own
 * callback.
 */
package com.vk.newsfeed.posting

import com.vk.mvp.BaseContract
import com.vk.newsfeed.posting.viewpresenter.settings.PostingPostponeDelegate

/** The presenter of the composer's postpone row (`SettingsPostingView`). */
interface PostingSettingsContracts {
    interface SettingsPresenter : BaseContract.Presenter {
        fun setPostponeDelegate(delegate: PostingPostponeDelegate)
        fun onViewCreated()
        fun onViewReleased()
        fun onHeaderClick()
        fun onDateClick()
        fun onTimeClick()
        fun onRemoveClick()
        fun onPostponeChangeClick()
    }
}
