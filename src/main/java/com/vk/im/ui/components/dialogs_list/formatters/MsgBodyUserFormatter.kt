package com.vk.im.ui.components.dialogs_list.formatters

import android.text.SpannableStringBuilder
import com.vk.core.extensions.setBackgroundColor
import com.vk.core.extensions.setForegroundColor
import com.vk.core.util.AppContextHolder
import com.vk.core.util.resolveColor
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.engine.models.messages.WithUserContent
import com.vk.im.ui.R
import com.vk.im.ui.themes.ImThemeHelper

internal object MsgBodyUserFormatter {

		// Color used to mark search tokens found in the sender prefix
		private const val HIGHLIGHT_COLOR = 0x28528BCC

		val highlightColor: Int
				get() = HIGHLIGHT_COLOR

		fun SpannableStringBuilder.addDraftPrefix(): SpannableStringBuilder {
				val context = ImThemeHelper.getContext()
				val res = context.resources
				val draft = res.getString(R.string.vkim_draft)
				val colorPrefix = context.resolveColor(R.attr.im_alert)
				insert(0, draft)
						.insert(draft.length, ": ")
				// The span ends at length + 1, so the label and its colon are colored but not the
				// space after it.
				setForegroundColor(colorPrefix, 0, draft.length + 1)
				return this
		}

		fun SpannableStringBuilder.addSenderPrefix(
				msg: Msg,
				dialog: Dialog?,
				profiles: ProfilesSimpleInfo
		): SpannableStringBuilder {
				val senderName = profiles.getMemberTitle(msg.fromId, msg.fromType)
				// No prefix is added when the sender's profile is unknown.
				if (senderName.isNotEmpty()) {
						// Outgoing messages show the "me" string. Incoming ones show the sender
						// only in group dialogs, and the channel check runs first, so a channel shows none.
						val senderPrefix = when {
								msg !is MsgFromUser -> ""

								msg.isOut -> AppContextHolder.context.getString(R.string.vkim_search_me)

								dialog?.chatSettings?.isChannel == true -> ""
								dialog?.isGroup == true -> senderName

								else -> ""
						}
						if (senderPrefix.isEmpty()) return this
						insert(0, senderPrefix)
								.insert(senderPrefix.length, ": ")
						val colorPrefix = ImThemeHelper.getContext().resolveColor(R.attr.text_tertiary)
						setForegroundColor(colorPrefix, 0, senderPrefix.length + 1)
				}
				return this
		}

		fun SpannableStringBuilder.highlightTokens(
				msg: MsgFromUser,
				profiles: ProfilesSimpleInfo,
				foundMsg: WithUserContent,
				tokens: List<String>
		): SpannableStringBuilder {
				val userId = msg.fromId
				val senderName = profiles.getMemberName(msg.fromId, msg.fromType)
				// Uses the full name, unlike addSenderPrefix, which uses the short title.
				if (!senderName.isNotEmpty()) {
						return this
				}

				// A nested match shows the sender even for outgoing messages. Otherwise the sender
				// appears only when fromId differs from the dialog's id (a chat's message).
				val senderPrefix = when {
						foundMsg is NestedMsg && msg.hasNestedMsgs() -> senderName
						msg.isOut -> AppContextHolder.context.getString(R.string.vkim_search_me)
						msg.dialogId != userId -> senderName

						else -> ""
				}

				if (senderPrefix.isEmpty()) {
						return this
				}

				insert(0, "$senderPrefix: ")

				val colorPrefix = ImThemeHelper.getContext().resolveColor(R.attr.text_tertiary)
				setForegroundColor(colorPrefix, 0, senderPrefix.length + 1)

				// Only the first token longer than two chars found in the prefix is highlighted
				for (token in tokens) {
						// Offsets are taken within the prefix, which starts at 0, so they line up
						// with the builder.
						val tokenIndex = senderPrefix.indexOf(token, 0, ignoreCase = true)
						if (tokenIndex >= 0 && token.length > 2) {
								setBackgroundColor(HIGHLIGHT_COLOR, tokenIndex, tokenIndex + token.length)
								break
						}
				}

				return this
		}
}
