/*
 * Runs inside the engine. It submits DialogsGetByIdExtCmd directly for one dialog, cache only and
 * without a changer tag. It then wraps the dialog it finds and the returned profiles into
 * LoadAllByCacheResult.
 */
package com.vk.im.ui.components.dialog_header.actions.loadallbycache

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog

/** The header's dialog with its profiles as the cache holds them, for the actions menu. */
class LoadAllByCacheCmd(private val dialogId: Int) : BaseImEngineCmd<LoadAllByCacheCmd.LoadAllByCacheResult>() {

    override fun execute(env: ImEnvironment): LoadAllByCacheResult {
        val ext = env.submitCommandDirect(this, DialogsGetByIdExtCmd(DialogsGetByIdArgs(dialogId, Source.CACHE, false, null)))
        // The second EntityValue argument is true when the cache lacks the dialog, in which case
        // getCached may give null.
        return LoadAllByCacheResult(EntityValue(ext.dialogs.getCached(dialogId), !ext.dialogs.isCached(dialogId)), ext.profiles)
    }

    data class LoadAllByCacheResult(val dialog: EntityValue<Dialog>, val profiles: ProfilesInfo)
}
