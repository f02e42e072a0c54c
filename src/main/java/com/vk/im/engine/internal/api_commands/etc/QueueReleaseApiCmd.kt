/*
 * Tells a long-poll queue server over HTTP to release the resources held for a collection of queue
 * access params. It uses the same initiator and url checks as the check command. It builds a
 * RELEASE url with the same helper and runs it with the given retries. The Boolean from
 * ReleaseResponseParser is returned as is.
 */
package com.vk.im.engine.internal.api_commands.etc

import com.vk.api.internal.ApiManager
import com.vk.api.internal.HttpUrlCall
import com.vk.api.internal.InternalApiCommand
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.b.QueueAccessParams

/**
 * VKAPI command to release long-poll queue server resources
 */
internal class QueueReleaseApiCmd(
        private val initiator: Member,
        private val baseUrl: String,
        private val params: Collection<QueueAccessParams>,
        private val retries: Int,
        private val debug: Boolean)
    : InternalApiCommand<Boolean>() {

    init {
        // These throw IllegalArgumentException at construction, before any request can be built.
        require(!initiator.isType(MemberType.UNKNOWN)) { "Illegal initiator value: $initiator" }
        require(baseUrl.isNotBlank()) { "Illegal base url value: $baseUrl" }
    }

    override fun executeInternal(manager: ApiManager): Boolean {
        return if (params.isEmpty()) {
            // An empty params collection counts as success without any request.
            true
        } else {
            val url = QueueUrlBuilder.buildUrl(baseUrl, QueueUrlBuilder.Action.RELEASE, initiator, params, TIMEOUT)
            val call = HttpUrlCall(url, TIMEOUT, retries)
            manager.execute(call, ReleaseResponseParser())
        }
    }

    companion object {
        /**
         * 25000 milliseconds, used both in the url and as the HTTP call timeout.
         */
        private const val TIMEOUT = 25000L
    }
}
