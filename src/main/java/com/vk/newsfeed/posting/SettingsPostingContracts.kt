/*
 * Declares the commands the settings row accepts from the composer: visibility toggles per option,
 * paired show calls for friends-only and signature state, option hiding, and a refresh.
 */
package com.vk.newsfeed.posting

import java.util.Date

/** The composer's settings row as `PostingPresenter` drives it. */
interface SettingsPostingContracts {
    interface SettingsPresenter {
        fun setFriendsOnlyVisible(visible: Boolean)
        fun setSignVisible(visible: Boolean)
        fun setPostponeVisible(visible: Boolean)
        fun showFriendsOnly()
        fun showForAll()
        fun showSigned()
        fun showUnsigned()
        /**
         * Takes a non-null Date; removing the date is the separate clearPostponeDate call.
         */
        fun setPostponeDate(date: Date)
        fun clearPostponeDate()
        fun setAdsChecked(checked: Boolean)
        fun hidePostponeOption()
        fun hideSignOption()
        fun hideExportOption()
        fun refresh()
    }
}
