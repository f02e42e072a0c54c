/*
 * Builds the queue server's URL for one check or release over several queues. Uri.Builder encodes
 * each query value.
 */
package com.vk.im.engine.internal.api_commands.etc

import android.net.Uri
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.b.QueueAccessParams

/**
 * The queue server's address for one action on the queues:
 * baseUrl?act=check|release&id=<initiator>&wait=<seconds>&queues=<queue:key:ts>,...
 */
internal object QueueUrlBuilder {

    enum class Action(val value: String) {
        CHECK("check"),
        RELEASE("release")
    }

    /**
     * wait is in whole seconds, truncated: 25,500 ms gives 25, and anything under 1,000 ms gives
     * 0. Queues are joined with commas, so empty params give an empty queues value.
     */
    fun buildUrl(baseUrl: String, action: Action, initiator: Member, params: Collection<QueueAccessParams>, timeoutMs: Long): String =
        Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter("act", action.value)
            .appendQueryParameter("id", initiator.id.toString())
            .appendQueryParameter("wait", (timeoutMs / 1000).toString())
            .appendQueryParameter("queues", params.joinToString(",") { "${it.queueId}:${it.key}:${it.ts}" })
            .build()
            .toString()
}
