/*
 * Parses the queue server's check answer into events, updated access params and errors. Each asked
 * queue lands in exactly one of the two maps, keyed by its old params and kept in the order of
 * params.
 */
package com.vk.im.engine.internal.api_commands.etc

import com.vk.api.sdk.VKApiResponseParser
import com.vk.im.engine.models.b.QueueAccessError
import com.vk.im.engine.models.b.QueueAccessParams
import com.vk.im.engine.models.events.ServerEvent
import org.json.JSONObject

/**
 * The queue server's check answer: {"events": [{"queue_id", "data"}], "ts": {queue_id: ts},
 * "failed": {queue_id: {"failed", "error"}}}. Each asked queue comes back with its new ts, or with
 * its error.
 */
internal class CheckResponseParser(private val params: Collection<QueueAccessParams>) :
    VKApiResponseParser<QueueCheckLongPollApiCmd.CheckResult> {

    override fun parse(response: String): QueueCheckLongPollApiCmd.CheckResult {
        val o = JSONObject(response)
        val events = ArrayList<ServerEvent>()
        val items = o.optJSONArray("events")
        // A missing "events" gives no events; a missing "data" gives an empty object, but queue_id
        // is required.
        for (i in 0 until (items?.length() ?: 0)) {
            val e = items!!.getJSONObject(i)
            events.add(ServerEvent(e.getString("queue_id"), e.optJSONObject("data") ?: JSONObject()))
        }
        val tss = o.optJSONObject("ts")
        val failed = o.optJSONObject("failed")
        val newParams = LinkedHashMap<QueueAccessParams, QueueAccessParams>()
        val errors = LinkedHashMap<QueueAccessParams, QueueAccessError>()
        for (p in params) {
            val error = failed?.optJSONObject(p.queueId)
            // A queue with a "failed" entry goes to errors even if "ts" also names it; missing
            // codes read as 0.
            if (error != null) {
                errors[p] = QueueAccessError(error.optInt("failed"), error.optInt("error"))
            } else {
                // The ts falls back to the old one when the "ts" object or the queue's key is
                // absent; for example, old ts 10 and "ts": {"q1": 12} give 12 for q1.
                newParams[p] = p.copy(ts = tss?.optLong(p.queueId, p.ts) ?: p.ts)
            }
        }
        return QueueCheckLongPollApiCmd.CheckResult(events, newParams, errors)
    }
}
