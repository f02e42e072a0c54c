/*
 * Lists what the composer's header presenter does with targets: set, add, load and reload the
 * list, select one by target or by id, and show or hide the picker.
 */
package com.vk.newsfeed.posting

import com.vk.sharing.target.Target
import com.dalsaza.lite.api.models.Group

/** The composer's header as `PostingPresenter` drives it: the author (target) and the publish button. */
interface HeaderPostingContracts {
    interface HeaderPresenter {
        fun setGroup(group: Group?, locked: Boolean)
        fun selectTarget(target: Target, notify: Boolean)
        fun selectOwner(id: Int)
        fun getSelectedTarget(): Target?
        fun addTarget(target: Target)
        fun setTargets(targets: List<Target>, notify: Boolean)
        fun loadTargets()
        fun reloadTargets(notify: Boolean)
        fun showTargetPicker()
        fun hideTargets()
        fun isTargetsShown(): Boolean
        fun disableTargetChange()
        /**
         * This is the interface's only default: a call without an argument enables the button.
         */
        fun setPublishButtonEnabled(enabled: Boolean = true)
        fun collapse()
    }
}
