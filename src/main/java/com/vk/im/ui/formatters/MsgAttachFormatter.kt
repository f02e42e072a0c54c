/*
 * Maps each attach to a plural resource id. It uses that resource when all ids match and the
 * generic attaches plural otherwise, filled with the total count.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachAudio
import com.vk.im.engine.models.attaches.AttachDoc
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.attaches.AttachSticker
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.ui.R

/** A summary of a message's attaches: the kind when all are of one kind ("2 photos"), else their count. */
class MsgAttachFormatter(private val context: Context) {
    fun format(attaches: List<Attach>): String {
        // With no attaches the result is an empty string, never a plural for zero.
        if (attaches.isEmpty()) return ""
        // Distinct is taken over resource ids, so two unlisted attach classes both map to
        // vkim_attaches and count as one kind.
        val kinds = attaches.map { kind(it) }.distinct()
        val res = context.resources
        // The count is passed twice: once to pick the plural form and once as the format argument.
        // For example, three images give vkim_attach_photos with 3, while two images and a doc
        // give vkim_attaches with 3.
        return if (kinds.size == 1) res.getQuantityString(kinds[0], attaches.size, attaches.size)
        else res.getQuantityString(R.plurals.vkim_attaches, attaches.size, attaches.size)
    }

    private fun kind(attach: Attach): Int = when (attach) {
        is AttachImage -> R.plurals.vkim_attach_photos
        is AttachVideo -> R.plurals.vkim_attach_videos
        is AttachAudio -> R.plurals.vkim_attach_audios
        is AttachDoc -> R.plurals.vkim_attach_docs
        is AttachLink -> R.plurals.vkim_attach_links
        is AttachSticker -> R.plurals.vkim_attach_stickers
        else -> R.plurals.vkim_attaches
    }
}
