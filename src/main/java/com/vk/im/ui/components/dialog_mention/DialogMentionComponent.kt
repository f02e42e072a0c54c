/*
 * Produces mention suggestions for a chat. search() cancels the previous request and clears the
 * list when there is no chat or no query. For the same chat it filters the members kept from the
 * last load; otherwise it loads the chat's members with profiles, keeps them and filters them.
 * Each result goes through onRequestByCacheSuccess, which stores it, shows it if a view exists and
 * tells the callback. A new view shows the stored suggestion, so results that arrive with no view
 * are still shown later.
 */
package com.vk.im.ui.components.dialog_mention

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.dialogs.DialogGetProfilesExtCmd
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.Suggestion
import com.vk.im.engine.models.dialogs.DialogMembersListExt
import com.vk.im.ui.components.Component
import com.vk.im.ui.components.dialog_mention.a.DialogMentionVc
import com.vk.im.ui.components.disposeOnRemove
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The mention suggestions: the chat's members (loaded once per chat) whose name or nickname
 * contains the query, other than the current user.
 */
class DialogMentionComponent(private val engine: ImEngine) : Component() {
    private var callback: DialogMentionComponentCallback? = null
    private var vc: DialogMentionVc? = null
    private var suggestion = Suggestion()
    /**
     * Pairs with loaded: the kept members belong to this dialog id, and 0 means none are kept.
     */
    private var loadedDialogId = 0
    private var loaded: DialogMembersListExt? = null
    private var request: Disposable? = null

    fun setCallback(callback: DialogMentionComponentCallback?) {
        this.callback = callback
    }

    /** Shows the members of the chat that match the query; no chat or no query clears them. */
    fun search(dialogId: Int, query: String?) {
        // Disposing first keeps an older load from overwriting the result for a newer query.
        request?.dispose()
        if (dialogId == 0 || query == null) {
            onRequestByCacheSuccess(Suggestion())
            return
        }
        val members = loaded
        if (members != null && loadedDialogId == dialogId) {
            onRequestByCacheSuccess(filter(members, query))
            return
        }
        request = engine.submitAsync(this, DialogGetProfilesExtCmd(dialogId, Source.ACTUAL, true, this))
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // The cache is filled inside map, after observeOn, so these two fields are written
                // on the main thread.
                loaded = it
                loadedDialogId = dialogId
                filter(it, query)
            }
            .subscribe(RequestByCacheSuccessCallback(this)) { }
            .disposeOnRemove(this)
    }

    private fun filter(ext: DialogMembersListExt, query: String): Suggestion {
        val me = engine.member
        // Matching is a case-insensitive substring test on name or domain. For example, query "AN"
        // matches a name "Banner".
        val q = query.lowercase()
        val list = ext.members.value?.members.orEmpty().filter { member ->
            val profile = ext.profiles.findProfile(member)
            // The current user and members with no known profile are never suggested.
            member != me && profile != null && (profile.name.lowercase().contains(q) || profile.domain.lowercase().contains(q))
        }
        // The result carries all of the chat's profiles, not only those of the matches.
        return Suggestion(EntityValue(list, false), ext.profiles)
    }

    fun onRequestByCacheSuccess(value: Suggestion) {
        suggestion = value
        // A suggestion without a list reads as empty.
        val list: List<Member> = value.list.value.orEmpty()
        vc?.show(list, value.info)
        callback?.onMembersUpdated(list)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, viewStub: ViewStub?, savedInstanceState: Bundle?): View {
        val vc = DialogMentionVc(inflater, container)
        vc.callback = object : DialogMentionVc.Callback {
            override fun onMemberClick(member: Member) {
                callback?.onMemberClicked(member)
            }
        }
        vc.show(suggestion.list.value.orEmpty(), suggestion.info)
        this.vc = vc
        return vc.view
    }

    override fun onDestroyView() {
        vc = null
    }
}
