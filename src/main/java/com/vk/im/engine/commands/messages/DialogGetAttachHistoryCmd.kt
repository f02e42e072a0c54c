/*
 * Fetches one page of a dialog's attachments of one media type from
 * messages.getHistoryAttachments. It sends the paging cursor when one is given and pairs each
 * parsed attachment with its message id. It returns the next cursor for the following call.
 */
package com.vk.im.engine.commands.messages

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.parsers.AttachesParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser.objects
import com.vk.im.engine.models.attaches.HistoryAttach
import com.vk.im.engine.models.attaches.HistoryAttachesResponse
import com.vk.im.engine.models.attaches.MediaType
import org.json.JSONObject

/**
 * A page of the attachments of one kind sent in a dialog, from messages.getHistoryAttachments;
 * the answer's next_from asks for the next page.
 */
class DialogGetAttachHistoryCmd(
    private val peerId: Int,
    private val mediaType: MediaType,
    private val startFrom: String?,
    private val count: Int
) : BaseImEngineCmd<HistoryAttachesResponse>() {

    override fun execute(env: ImEnvironment): HistoryAttachesResponse {
        // A null startFrom leaves out start_from, which asks for the first page. No network wait
        // is set on this call.
        val call = MethodCall.Builder()
            .method("messages.getHistoryAttachments")
            .args("peer_id", peerId)
            .args("media_type", mediaType.value)
            .args("count", count)
            .apply { if (startFrom != null) args("start_from", startFrom) }
            .version("5.93")
            .build()
        val response = env.apiManager.execute(call) { JSONObject(it).getJSONObject("response") }
        // Items whose attachment object is absent, or that AttachesParser returns null for, are
        // dropped. A missing message_id becomes 0.
        val attaches = response.optJSONArray("items").objects().mapNotNull { item ->
            item.optJSONObject("attachment")?.let { AttachesParser.parse(it) }?.let { HistoryAttach(item.optInt("message_id"), it) }
        }
        // optString yields an empty string for an absent key, so a missing or empty next_from
        // becomes null.
        return HistoryAttachesResponse(attaches, response.optString("next_from").takeIf { it.isNotEmpty() })
    }

    override fun equals(other: Any?): Boolean = other is DialogGetAttachHistoryCmd && peerId == other.peerId &&
        mediaType == other.mediaType && startFrom == other.startFrom && count == other.count

    /**
     * The hash leaves out count. It still agrees with equals, since equal commands share every
     * hashed field.
     */
    override fun hashCode(): Int = (31 * peerId + mediaType.hashCode()) * 31 + (startFrom?.hashCode() ?: 0)

    override fun toString(): String = "DialogGetAttachHistoryCmd(peerId=$peerId, mediaType=$mediaType, startFrom=$startFrom)"
}
