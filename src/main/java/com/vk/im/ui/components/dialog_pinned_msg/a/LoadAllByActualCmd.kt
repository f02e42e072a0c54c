/*
 * Engine command that loads one dialog with its extended data from Source.ACTUAL by running
 * DialogsGetByIdExtCmd through the environment. Equality and hashCode both use dialogId and
 * changerTag, so two commands with the same dialog and tag are treated as equal.
 */
package com.vk.im.ui.components.dialog_pinned_msg.a

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogsExt

class LoadAllByActualCmd(
		private val dialogId: Int,
		private val changerTag: Any
) : BaseImEngineCmd<DialogsExt>() {

		override fun execute(env: ImEnvironment): DialogsExt {
				return loadDialog(env)
		}

		fun loadDialog(env: ImEnvironment): DialogsExt {
				val args = DialogsGetByIdArgs(dialogId, Source.ACTUAL, true, changerTag)
				// Runs the nested command through the environment, passing this command along, and
				// returns its result unchanged.
				val ext = env.submitCommandDirect(this, DialogsGetByIdExtCmd(args))
				return ext
		}

		override fun equals(other: Any?): Boolean {
				if (this === other) return true
				if (other !is LoadAllByActualCmd) return false
				if (dialogId != other.dialogId) return false
				if (changerTag != other.changerTag) return false
				return true
		}

		override fun hashCode(): Int {
				var result = 0
				// Example: dialogId 5 and a tag hash of 7 give 31*(31*0+5)+7 = 162.
				result = 31 * result + dialogId
				result = 31 * result + changerTag.hashCode()
				return result
		}

		override fun toString(): String {
				// changerTag is left out of this text, even though it takes part in equality.
				return "LoadAllByActualCmd(dialogId=$dialogId)"
		}
}
