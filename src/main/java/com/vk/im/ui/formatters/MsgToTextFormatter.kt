/*
 * Converts messages into plain text. Each `format` entry point walks a message list, and
 * `formatMsg` picks a path for each message. User messages go through `formatContent`, which
 * builds header, reply, text, attachment and forwarded sections. It recurses into replied and
 * forwarded messages, indenting each nesting level further. The helper formatters are created
 * lazily, on first use, and share this instance's context.
 */
package com.vk.im.ui.formatters

import android.content.Context

import com.vk.core.util.DurationFormatter
import com.vk.im.engine.models.CallState
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachArtist
import com.vk.im.engine.models.attaches.AttachAudio
import com.vk.im.engine.models.attaches.AttachCall
import com.vk.im.engine.models.attaches.AttachDoc
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.attaches.AttachMoneyRequest
import com.vk.im.engine.models.attaches.AttachMoneyTransfer
import com.vk.im.engine.models.attaches.AttachPlaylist
import com.vk.im.engine.models.attaches.AttachPoll
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.engine.models.attaches.AttachWallReply
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.engine.models.messages.WithUserContent
import com.vk.im.ui.R

import kotlin.LazyThreadSafetyMode
import kotlin.text.isBlank
import kotlin.text.trim
import kotlin.text.trimEnd

/**
 * Keeps the context that supplies string resources to `formatCall` and to the helper formatters.
 */
class MsgToTextFormatter(private val context: Context) {
    private val newline = "\n"
    /**
     * Matches both "\n" and "\r\n", so `indentText` turns either line ending into "\n" followed by
     * the indent.
     */
    private val newlineRegex = "\\r?\\n".toRegex()
    private val indent = "  "
    /**
     * A single ellipsis character, returned by `formatMsg` in place of a null message.
     */
    private val ellipsis = "\u2026"
    /**
     * Built on first access without locking; every lazy helper below works the same way.
     */
    private val nameFormatter by lazy(LazyThreadSafetyMode.NONE) { DisplayNameFormatter() }
    private val timeFormatter by lazy(LazyThreadSafetyMode.NONE) { MsgFwdTimeFormatter(context) }
    private val msgBodyFormatter by lazy(LazyThreadSafetyMode.NONE) { MsgBodyFormatter(context) }
    private val msgNestedFormatter by lazy(LazyThreadSafetyMode.NONE) { MsgNestedFormatter(context) }
    private val msgAttachFormatter by lazy(LazyThreadSafetyMode.NONE) { MsgAttachFormatter(context) }
    private val fileSizeFormatter by lazy(LazyThreadSafetyMode.NONE) { FileSizeFormatter(context) }
    private val durationFormatter by lazy(LazyThreadSafetyMode.NONE) { DurationFormatter() }

    private fun formatTime(date: Long): String {
        return timeFormatter.format(date)
    }

    private fun formatName(user: Member, profilesSimpleInfo: ProfilesSimpleInfo): String {
        return nameFormatter.format(user, profilesSimpleInfo)
    }

    /**
     * Each known type yields one or two lines, and many of them end with the access key. For
     * example, a video titled "Trip" gives "Trip\n" followed by the key, while a blank title gives
     * only the key.
     */
    private fun formatAttach(attach: Attach, author: Member, hideAudioArtist: Boolean): String {
        return when (attach) {
            is AttachVideo -> {
                (if (attach.title.isBlank()) "" else attach.title + "\n") + attach.accessKey
            }
            is AttachAudio -> {
                // The flag is not consulted here, so artist and title always appear, joined by a
                // spaced em dash.
                attach.artist + " \u2014 " + attach.title
            }
            is AttachDoc -> {
                // A titled document gives "title • size" on one line and the key on the next. An
                // untitled one gives only the size line and then the key.
                val sizeFormatted = fileSizeFormatter.format(attach.size)
                (if (attach.title.isBlank()) "$sizeFormatted\n" else attach.title + " \u2022 " + sizeFormatted + "\n") + attach.accessKey
            }
            is AttachWallReply -> {
                (if (attach.text.isBlank()) "" else attach.text + "\n") + attach.accessKey
            }
            is AttachLink -> {
                (if (attach.text.isBlank()) "" else attach.text + "\n") + attach.url
            }
            is AttachMoneyTransfer -> {
                attach.text
            }
            is AttachMoneyRequest -> {
                // This call receives the negation of `hideAudioArtist`.
                MoneyRequestFormatter.format(context, attach.amount, !hideAudioArtist)
            }
            is AttachPlaylist -> {
                (if (attach.description.isBlank()) "" else attach.description + "\n") + attach.accessKey
            }
            is AttachArtist -> {
                (if (attach.description.isBlank()) "" else attach.description + "\n") + attach.accessKey
            }
            is AttachCall -> {
                formatCall(attach, author)
            }
            is AttachPoll -> {
                // The `return` leaves `formatAttach` directly, with the same value the expression
                // branch would produce.
                return attach.accessKey
            }
            else -> {
                return attach.accessKey
            }
        }
    }

    /**
     * Builds a two-line call summary: a direction title, then a state description.
     */
    private fun formatCall(attach: AttachCall, author: Member): String {
        // Direction depends on the member passed down from the public `format` call, so "outgoing"
        // means the call was started by that member.
        val isOutgoing = (attach.initiator == author)

        val title =
            if (isOutgoing) context.getString(R.string.vkim_msg_list_call_outgoing)
            else context.getString(R.string.vkim_msg_list_call_incoming)

        // Branch order matters. `ERROR` and `DONE` apply in both directions. Any other incoming
        // state counts as missed. Outgoing `CANCELLED` and `DECLINED` get their own text, and any
        // other outgoing state leaves the description empty.
        val desc = when {
            attach.state === CallState.ERROR -> context.getString(R.string.vkim_msg_list_call_error)
            attach.state === CallState.DONE -> durationFormatter.format(attach.duration)
            !isOutgoing -> context.getString(R.string.vkim_msg_list_call_missed)
            isOutgoing && attach.state === CallState.CANCELLED -> context.getString(R.string.vkim_msg_list_call_cancelled)
            isOutgoing && attach.state === CallState.DECLINED -> context.getString(R.string.vkim_msg_list_call_declined)
            else -> ""
        }

        // An empty description still leaves a trailing newline after the title.
        return "$title\n$desc"
    }

    /**
     * Produces "name, time", with the time text lowercased.
     */
    private fun formatMsgHeader(msg: Msg, profilesSimpleInfo: ProfilesSimpleInfo): String {
        val name = formatName(msg.from, profilesSimpleInfo)
        val time = formatTime(msg.date).lowercase()
        return buildString {
            append(name)
            append(", ")
            append(time)
        }
    }

    /**
     * A null message becomes the ellipsis, user messages get full section rendering, and any other
     * message goes through the body formatter.
     */
    private fun formatMsg(msg: Msg?, profilesSimpleInfo: ProfilesSimpleInfo, author: Member, showHeader: Boolean): String {
        return when (msg) {
            null -> ellipsis
            is MsgFromUser -> {
                formatFromUser(msg, profilesSimpleInfo, author, showHeader)
            }
            else -> {
                formatMsgBody(msg, profilesSimpleInfo, showHeader)
            }
        }
    }

    private fun formatMsgBody(msg: Msg, profilesSimpleInfo: ProfilesSimpleInfo, showHeader: Boolean): String {
        return buildString {
            if (showHeader) {
                append(formatMsgHeader(msg, profilesSimpleInfo))
                append(newline)
            }
            append(msgBodyFormatter.format(msg, profilesSimpleInfo))
        }
    }

    private fun formatFromUser(msg: MsgFromUser, profilesSimpleInfo: ProfilesSimpleInfo, author: Member, showHeader: Boolean): String {
        // Top-level messages start at indent level 0.
        return formatContent(msg, profilesSimpleInfo, author, showHeader, 0)
    }

    private fun formatReply(content: WithUserContent): String {
        val replyMsg = msgNestedFormatter.format(content, NestedMsg.Type.REPLY)
        return buildString {
            append('[')
            append(replyMsg)
            append(']')
        }
    }

    /**
     * Returns "" when there are no attachments. Exactly one attachment is rendered bare, and two
     * or more are numbered.
     */
    private fun formatContentAttaches(content: WithUserContent, author: Member, hideAudioArtist: Boolean): String {
        if (!content.hasAttaches()) return ""
        return if (content.attaches.size != 1) {
            formatNumbered(content, author, hideAudioArtist)
        } else {
            formatSingleAttach(content, author, hideAudioArtist)
        }
    }

    private fun formatHeader(content: WithUserContent, profilesSimpleInfo: ProfilesSimpleInfo): String {
        val name = formatName(content.from, profilesSimpleInfo)
        val time = formatTime(content.date).lowercase()
        return buildString {
            append(name)
            append(", ")
            append(time)
        }
    }

    /**
     * Sections are appended in a fixed order, each ending with a newline. The final `trim()` drops
     * leading and trailing whitespace from the whole result.
     */
    private fun formatContent(content: WithUserContent, profilesSimpleInfo: ProfilesSimpleInfo, author: Member, showHeader: Boolean, indentLevel: Int): String {
        return buildString {
            // Header
            if (showHeader) {
                val header = formatHeader(content, profilesSimpleInfo)
                append(indentText(header, indentLevel))
                append(newline)
            }

            // Reply
            if (content.hasReply()) {
                // A blank line, then the bracketed reply marker one level deeper. After it, each
                // nested message is rendered with its own header at that deeper level.
                val reply = indentText(formatReply(content), level = indentLevel + 1)
                append(newline).append(reply).append(newline)
                content.forEachNested { nested ->
                    append(formatContent(nested, profilesSimpleInfo, author, true, indentLevel + 1))
                    append(newline)
                }
            }

            // Text
            if (!content.isDeleted) {
                // Deleted messages contribute no text line, but their attachments and forwarded
                // messages are still rendered.
                val raw = content.rawText.stripMentions()
                append(indentText(raw, indentLevel))
                append(newline)
            }

            // Attaches
            if (content.hasAttaches()) {
                // True when a header is shown, the message is deleted, or there are several
                // attachments. In that case a bracketed summary is added, and the same value goes
                // to `formatContentAttaches` as `hideAudioArtist`. A lone undeleted attachment in
                // a single-message export therefore gets no summary.
                val needAudioArtist = showHeader || content.isDeleted || content.attaches.size > 1
                val summary = if (needAudioArtist) formatAttachesSummary(content) else ""
                val attaches = formatContentAttaches(content, author, needAudioArtist)
                // Joins whichever of the summary and the attachment text are non-blank. If both
                // are blank, the section becomes just an empty line.
                val edited = when {
                    summary.isNotBlank() && attaches.isNotBlank() -> "[$summary]\n$attaches"
                    summary.isNotBlank() -> "[$summary]"
                    attaches.isNotBlank() -> attaches
                    else -> ""
                }
                append(indentText(edited, indentLevel))
                append(newline)
            }

            // Forwarded
            if (content.hasFwdMessages()) {
                // Mirrors the reply section: a bracketed forward marker one level deeper, then
                // each forwarded message recursively with a header.
                val fwd = indentText(formatFwd(content), level = indentLevel + 1)
                append(newline).append(fwd).append(newline)
                content.forEachFwd { fwd ->
                    append(formatContent(fwd, profilesSimpleInfo, author, true, indentLevel + 1))
                    append(newline)
                }
            }
        }.trim()
    }

    private fun String.stripMentions() = MentionStrip.strip(this).toString()

    /**
     * Levels below 1 return the text unchanged. Otherwise two spaces per level are prefixed to the
     * first line and inserted after every line break. For example, "a\r\nb" at level 1 becomes "
     * a\n  b".
     */
    @Suppress("SameParameterValue")
    private fun indentText(text: String, level: Int) =
        if (level >= 1) indent.repeat(level) + text.replace(newlineRegex, newline + indent.repeat(level)) else text

    private fun formatFwd(content: WithUserContent): String {
        val fwd = msgNestedFormatter.format(content, NestedMsg.Type.FWD)
        return buildString {
            append('[')
            append(fwd)
            append(']')
        }
    }

    /**
     * Only called once the attachment count is known to be exactly one.
     */
    private fun formatSingleAttach(content: WithUserContent, author: Member, hideAudioArtist: Boolean): String =
        formatAttach(content.attaches[0], author, hideAudioArtist)

    private fun formatAttachesSummary(content: WithUserContent): String =
        msgAttachFormatter.format(content.attaches)

    /**
     * Numbers attachments from 1, one per line, each ending with a newline. Two attachments give
     * "1. x\n2. y\n".
     */
    private fun formatNumbered(content: WithUserContent, author: Member, hideAudioArtist: Boolean): String {
        return buildString {
            for ((index, attach) in content.attaches.withIndex()) {
                val text = formatAttach(attach, author, hideAudioArtist)
                append(index + 1).append(". ").append(text).append(newline)
            }
        }
    }

    /**
     * Wraps one message in a list, so the message is rendered without a header.
     */
    fun format(msg: Msg, info: ProfilesInfo, currentMember: Member): String {
        return format(listOf(msg), info.toSimpleInfo(), currentMember)
    }

    fun format(history: List<Msg>, info: ProfilesInfo, currentMember: Member): String {
        return format(history, info.toSimpleInfo(), currentMember)
    }

    /**
     * An empty history yields "". Headers appear only when the history holds more than one
     * message. Each message is followed by a blank line, and `trimEnd` removes the trailing one,
     * so two messages give "A\n\nB".
     */
    fun format(history: List<Msg>, info: ProfilesSimpleInfo, currentMember: Member): String {
        if (history.isEmpty()) return ""
        return buildString {
            for (msg in history) {
                val showHeader = history.size > 1
                append(formatMsg(msg, info, currentMember, showHeader)).append(newline)
                append(newline)
            }
        }.trimEnd()
    }
}
