/*
 * Returns dialogs by id. It reads them through DialogsGetByIdFromCacheHelper first. For ACTUAL or
 * NETWORK it fetches the ids it needs, writes them with their profiles in one storage transaction,
 * and announces the change. It then reads the cache again, so the result always comes from
 * storage, never straight from the answer.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.ApiFields
import com.vk.im.engine.internal.api_commands.parsers.DialogsParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.utils.collection.IntCollection
import org.json.JSONObject

/**
 * Dialogs by id from the cache; with Source.ACTUAL the missing and expired ones, with
 * Source.NETWORK all, come from messages.getConversationsById and are stored (with the users and
 * groups the answer brings) before the cache is read again.
 */
class DialogsGetByIdCmd(private val args: DialogsGetByIdArgs) : BaseImEngineCmd<EntityIntMap<Dialog>>() {

    override fun execute(env: ImEnvironment): EntityIntMap<Dialog> {
        val cached = DialogsGetByIdFromCacheHelper.getDialogsById(env, args.dialogIds)
        // CACHE returns at once. ACTUAL fetches only the ids that collectMissedExpired yields.
        // NETWORK fetches every requested id, even those that are cached and fresh.
        val toLoad = when (args.source) {
            Source.CACHE -> return cached
            Source.ACTUAL -> cached.collectMissedExpired()
            Source.NETWORK -> args.dialogIds
        }
        // If nothing is missing or expired, for example an ACTUAL request whose dialogs are all
        // fresh, no request is made and no event is sent.
        if (toLoad.isEmpty()) return cached
        load(env, toLoad)
        // The event carries only the fetched ids. It is sent before the second cache read.
        env.eventBus.notifyDialogsChanged(args.changerTag, toLoad)
        return DialogsGetByIdFromCacheHelper.getDialogsById(env, args.dialogIds)
    }

    private fun load(env: ImEnvironment, ids: IntCollection) {
        val call = MethodCall.Builder()
            .method("messages.getConversationsById")
            .args("peer_ids", ids.join(","))
            .args("extended", 1)
            .args("fields", ApiFields.userFields)
            .awaitNetwork(args.isAwaitNetwork)
            .version("5.93")
            .build()
        // Takes the "response" object from the answer. The org.json getJSONObject call throws if
        // that key is absent.
        val response = env.apiManager.execute(call) { JSONObject(it).getJSONObject("response") }
        val now = env.currentTimeMillis()
        // Users, groups and dialogs are written inside one transaction.
        env.storageManager.runInTransaction { storage ->
            storage.users.putUsers(ProfilesParser.parseUsers(response.optJSONArray("profiles"), now))
            storage.groups.putGroups(ProfilesParser.parseGroups(response.optJSONArray("groups"), now))
            // The same phase id is handed to every conversation parsed from this answer.
            val phase = storage.system.getPhaseId()
            val entries = storage.dialogs.entries
            entries.putDialogs(DialogsParser.conversations(response).map {
                // Each conversation is parsed together with the dialog stored under its peer id.
                DialogsParser.parseConversation(it, entries.getDialog(it.getJSONObject("peer").getInt("id")), phase)
            })
        }
    }

    override fun equals(other: Any?): Boolean = other is DialogsGetByIdCmd && args == other.args

    override fun hashCode(): Int = args.hashCode()

    override fun toString(): String = "DialogsGetByIdCmd(args=$args)"
}
