/*
 * Loads a chat's settings screen. onCreateView builds ChatSettingsVc, follows engine events for
 * this dialog and reloads. reloadData zips the dialog and its members with profiles, both from
 * Source.ACTUAL, into one result for onLoaded. The subscription start goes to SubscribeConsumer
 * and errors go to ErrorConsumer. onLoaded shows the dialog and the names the profiles already
 * know. When the profiles need an update, it fetches them from the network and shows the names
 * again. Every subscription is bound to the component.
 */
package com.vk.im.ui.components.chat_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.dialogs.DialogGetProfilesExtCmd
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.commands.etc.ProfilesGetCmd
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs
import com.vk.im.engine.events.OnDialogsUpdateEvent
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogMembersList
import com.vk.im.engine.models.dialogs.DialogMembersListExt
import com.vk.im.engine.models.dialogs.DialogsExt
import com.vk.im.log.ImLoggerFactory
import com.vk.im.ui.components.Component
import com.vk.im.ui.components.bindTo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

/**
 * A chat's settings: its title, members count and members' names (messages.getConversationsById and
 * messages.getConversationMembers), loaded again when the engine changes the dialog.
 */
class ChatSettingsComponent(private val engine: ImEngine, private val dialogId: Int, private val callback: ChatSettingsVc.Callback) : Component() {
    internal var vc: ChatSettingsVc? = null
    /**
     * These are the members of the last load, kept so the names can be rebuilt when fresher
     * profiles arrive.
     */
    private var members: List<Member> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, viewStub: ViewStub?, savedInstanceState: Bundle?): View {
        val vc = ChatSettingsVc(inflater, container, callback).also { this.vc = it }
        // Updates whose changer tag is this component are skipped, since its own commands pass
        // this as the tag. Only updates naming this dialog pass, and each becomes true for
        // UpdateConsumer on the main thread.
        engine.getEvents()
            .filter { it is OnDialogsUpdateEvent && it.changerTag != this && it.dialogIds.contains(dialogId) }
            .map { true }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateConsumer(this))
            .bindTo(this)
        reloadData()
        return vc.view
    }

    override fun onDestroyView() {
        vc = null
    }

    fun reloadData() {
        // onLoaded runs only once both requests have answered. A failure in either goes to
        // ErrorConsumer instead.
        Single.zip(
            engine.submitAsync(this, DialogsGetByIdExtCmd(DialogsGetByIdArgs(dialogId, Source.ACTUAL, true, this))),
            engine.submitAsync(this, DialogGetProfilesExtCmd(dialogId, Source.ACTUAL, true, this)),
            BiFunction<DialogsExt, DialogMembersListExt, Pair<DialogsExt, DialogMembersListExt>> { d, m -> d to m })
            .doOnSubscribe(SubscribeConsumer(this))
            .subscribe(Consumer { (dialogs, members) -> onLoaded(dialogs, members) }, ErrorConsumer(this))
            .bindTo(this)
    }

    private fun onLoaded(dialogs: DialogsExt, ext: DialogMembersListExt) {
        // A result without this dialog leaves the view unchanged.
        val dialog = dialogs.dialogs.getCached(dialogId) ?: return
        // A missing member list counts as an empty one, so no names are shown.
        val list = ext.members.value ?: DialogMembersList()
        members = list.members
        vc?.showDialog(dialog)
        onUpdateInconsistentMembersInfoSuccess(ext.profiles)
        // Members whose profiles are missing or out of date come from the server.
        if (ext.profiles.needsUpdate()) {
            // The request covers only this member list, from the network, with this component as
            // changer tag like the two loads above.
            val args = ProfilesInfoGetArgs.Builder().setMembers(list).setSource(Source.NETWORK).setChangerTag(this).build()
            engine.submitAsync(this, ProfilesGetCmd(args))
                .subscribe(Consumer(ChatSettingsInconsistentMembersInfoUpdater(this)::invoke), ErrorConsumer(this))
                .bindTo(this)
        }
    }

    fun onUpdateInconsistentMembersInfoSuccess(profilesInfo: ProfilesInfo) {
        // Members with no profile in the given info are dropped. For example, 3 members with 2
        // known profiles give 2 names.
        vc?.showMembers(members.mapNotNull { profilesInfo.findProfile(it)?.name })
    }

    companion object {
        val logger = ImLoggerFactory.create("ChatSettingsComponent")
    }
}
