/*
 * Asks a long-poll queue server over HTTP for event updates for a collection of queue access
 * params, on behalf of a member. The constructor rejects bad input up front. executeInternal
 * builds a CHECK url from the base url, initiator, params and timeout, and runs it with the given
 * retries. A CheckResponseParser built with the same params turns the reply into a CheckResult.
 */
package com.vk.im.engine.internal.api_commands.etc

import com.vk.api.internal.ApiManager
import com.vk.api.internal.HttpUrlCall
import com.vk.api.internal.InternalApiCommand
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.events.ServerEvent
import com.vk.im.engine.models.b.QueueAccessError
import com.vk.im.engine.models.b.QueueAccessParams

/**
 * VKAPI command to ask long-poll queue server for event updates over http
 */
internal class QueueCheckLongPollApiCmd(
        private val initiator: Member,
        private val baseUrl: String,
        private val params: Collection<QueueAccessParams>,
        private val retries: Int,
        private val debug: Boolean)
    : InternalApiCommand<QueueCheckLongPollApiCmd.CheckResult>() {

    init {
        // Both checks throw IllegalArgumentException at construction, so no request is built from
        // an UNKNOWN initiator or a blank url.
        require(!initiator.isType(MemberType.UNKNOWN)) { "Illegal initiator value: $initiator" }
        require(baseUrl.isNotBlank()) { "Illegal base url value: $baseUrl" }
    }

    override fun executeInternal(manager: ApiManager): CheckResult {
        return if (params.isEmpty()) {
            // With no params there is nothing to poll, so an empty result returns without a
            // network call.
            CheckResult(emptyList(), emptyMap(), emptyMap())
        } else {
            // TIMEOUT goes into both the url and the HTTP call.
            val url = QueueUrlBuilder.buildUrl(baseUrl, QueueUrlBuilder.Action.CHECK, initiator, params, TIMEOUT)
            val call = HttpUrlCall(url, TIMEOUT, retries)
            manager.execute(call, CheckResponseParser(params))
        }
    }

    companion object {
        /**
         * 25000 milliseconds, which is 25 seconds.
         */
        private const val TIMEOUT = 25000L
    }

    /**
     * Holds the parsed events, plus maps keyed by QueueAccessParams to other params or to access
     * errors.
     */
    class CheckResult(
            val events: List<ServerEvent>,
            val params: Map<QueueAccessParams, QueueAccessParams>,
            val errors: Map<QueueAccessParams, QueueAccessError>
    )
}
