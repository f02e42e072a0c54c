/*
 * Runs the composer's header: it keeps the chosen author and whether the authors list is open, and
 * passes each author change to the posting presenter through selectTarget. loadTargets adds the
 * current user, and setTargets calls it before adding the communities. An owner asked for with
 * selectOwner before the authors arrive is remembered in ownerId and picked once setTargets runs.
 * The close button's enabled state follows setPublishButtonEnabled, and its click publishes.
 */
package com.vk.newsfeed.posting.viewpresenter.header

import com.vk.newsfeed.posting.OnAuthorSelectListener
import com.vk.newsfeed.posting.PostingContracts
import com.vk.newsfeed.posting.HeaderPostingContracts
import com.vk.newsfeed.posting.PostingPresenter
import com.vk.sharing.target.Target
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.auth.VKAccountManager

/**
 * The composer's header: the author (the user or a community whose wall the user may post to) with
 * the list to change it, "close" and "publish".
 */
class HeaderPostingPresenter(private val posting: PostingPresenter, private val view: PostingContracts.HeaderView) :
        HeaderPostingContracts.HeaderPresenter, PostingContracts.HeaderPresenter, OnAuthorSelectListener {
    private var selected: Target? = null
    /**
     * Owner asked for by selectOwner, with a sign: above zero a user, below zero a community; zero
     * means none was asked for.
     */
    private var ownerId = 0
    private var targetsShown = false
    private var publishEnabled = false

    override fun onViewCreated() {
        view.setCloseButtonEnabled(publishEnabled, false)
    }

    override fun onViewDestroyed() {}

    override fun setGroup(group: Group?, locked: Boolean) {
        // A null group changes nothing. A locked group is still added and selected; then the list
        // is closed and choosing another author is turned off.
        group ?: return
        val target = Target(group)
        addTarget(target)
        selectTarget(target, true)
        if (locked) {
            disableTargetChange()
        }
    }

    override fun selectTarget(target: Target, notify: Boolean) {
        selected = target
        view.setAuthor(target)
        posting.onTargetChanged(target)
    }

    /** Picks the known author of that id, now or when the authors arrive. */
    override fun selectOwner(id: Int) {
        ownerId = id
        // Matches on both the absolute id and the sign, so -42 picks a community with id 42 and 42
        // picks a user with id 42. With no match only ownerId is set, and setTargets tries again.
        view.getAuthors().firstOrNull { it.id == Math.abs(id) && it.isUser() == id > 0 }?.let { selectTarget(it, false) }
    }

    override fun getSelectedTarget(): Target? = selected

    override fun addTarget(target: Target) {
        if (target !in view.getAuthors()) {
            view.addAuthor(target)
        }
    }

    /** The user first, then the communities; the owner asked for, else the user, is selected. */
    override fun setTargets(targets: List<Target>, notify: Boolean) {
        loadTargets()
        targets.forEach { addTarget(it) }
        // When the user is the only author (fewer than two in the list), the empty view shows.
        view.setEmptyViewVisible(view.getAuthors().size < 2, false)
        if (ownerId != 0 && selected?.id != Math.abs(ownerId)) {
            selectOwner(ownerId)
        }
    }

    /** Makes sure the user is an author, selected when no other is. */
    override fun loadTargets() {
        val user = Target(VKAccountManager.getCurrent().toProfile())
        addTarget(user)
        view.showAuthorsList()
        // The user is the fallback author, and an earlier choice is kept.
        if (selected == null) {
            selectTarget(user, true)
        }
    }

    override fun reloadTargets(notify: Boolean) = loadTargets()

    override fun showTargetPicker() {
        if (!targetsShown && view.isAuthorsEnabled()) {
            targetsShown = true
            view.showAuthorsLayout()
        }
    }

    override fun hideTargets() {
        if (targetsShown) {
            targetsShown = false
            view.hideAuthorsLayout()
        }
    }

    override fun isTargetsShown() = targetsShown

    override fun disableTargetChange() {
        hideTargets()
        view.disableAuthorSelection()
    }

    override fun setPublishButtonEnabled(enabled: Boolean) {
        // Only a change from the last state is animated: false then true animates, and true again
        // does not.
        val animated = enabled != publishEnabled
        publishEnabled = enabled
        view.setCloseButtonEnabled(enabled, animated)
    }

    override fun collapse() = hideTargets()

    override fun onDropdownClick() = if (targetsShown) hideTargets() else showTargetPicker()

    override fun onPostingCloseClick() = posting.onCloseClick()

    override fun onCloseButtonClick() = posting.onPublishClick()

    override fun onAuthorsLayoutHidden() {}

    override fun onAuthorSelected(author: Target) {
        selectTarget(author, true)
        hideTargets()
    }
}
