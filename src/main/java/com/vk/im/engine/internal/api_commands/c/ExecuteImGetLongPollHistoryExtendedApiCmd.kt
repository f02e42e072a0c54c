/*
 * Calls the execute.imGetLongPollHistoryExtended API method to fetch history since a client pts.
 * The Builder gathers values, and its defaults fail validation, so pts, both limits and deviceId
 * must be set before build. The init block copies the values and throws IllegalArgumentException
 * for bad ones. onExecute sends the call with the full user field list and fixed version
 * arguments. It tags the request with the tag id, cache flag and request key, and parses the reply
 * into a LongPollHistoryResponse.
 */
package com.vk.im.engine.internal.api_commands.c

import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.api.sdk.okhttp.RequestTag
import com.vk.im.engine.internal.api_commands.ApiFields
import com.vk.im.engine.internal.longpoll.LongPollInfo
import com.vk.im.engine.models.Online
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.models.users.User
import android.util.SparseArray
import org.json.JSONObject

class ExecuteImGetLongPollHistoryExtendedApiCmd private constructor(builder: Builder) :
        ApiCommand<ExecuteImGetLongPollHistoryExtendedApiCmd.LongPollHistoryResponse>() {

    private val clientMaxPts: Long
    private val eventsLimit: Int
    private val messagesLimit: Int

    private val deviceId: String
    private val lang: String

    private val requestTagId: Int
    private val withCache: Boolean
    private val requestKey: String?

    init {

        clientMaxPts = builder.clientMaxPts
        eventsLimit = builder.eventsLimit
        messagesLimit = builder.messagesLimit
        deviceId = builder.deviceId
        lang = builder.lang
        requestTagId = builder.requestTagId
        withCache = builder.withCache
        requestKey = builder.requestKey

        // The Builder default of -1 lands here, so a pts that was never set throws, as does 0.
        if (clientMaxPts <= 0) {
            throw IllegalArgumentException("Illegal pts value: $clientMaxPts")
        }
        // The limits also default to -1, so both eventsLimit and messagesLimit must be set to at
        // least 1.
        if (eventsLimit <= 0) {
            throw IllegalArgumentException("Illegal eventsLimit value: $eventsLimit")
        }
        if (messagesLimit <= 0) {
            throw IllegalArgumentException("Illegal msgLimit value: $messagesLimit")
        }
        // isBlank rejects both the empty default and whitespace-only ids; lang has no check and
        // may stay empty.
        if (deviceId.isBlank()) {
            throw IllegalArgumentException("Illegal deviceId value: $deviceId")
        }
    }

    @Throws(Exception::class)
    override fun onExecute(manager: VKApiManager): LongPollHistoryResponse {
        // withCache goes both to the call and into the RequestTag, and the parser receives the
        // same requestTagId as the tag.
        return manager.execute(MethodCall.Builder()
                .method("execute.imGetLongPollHistoryExtended")
                .args("client_max_pts", clientMaxPts)
                .args("events_limit", eventsLimit)
                .args("messages_limit", messagesLimit)
                .args("user_fields", ApiFields.userFields)
                .args("device_id", deviceId)
                .args("lang", lang)
                .args("lp_version", 5)
                .args("api_version", "5.93")
                .args("func_v", 6)
                .withCache(withCache)
                .version("5.93")
                .tag(RequestTag(requestTagId, withCache, requestKey))
                .build(), LongPollHistoryResponseParser(requestTagId))
    }

    /**
     * Setters return the same Builder for chaining; the private setters mean values change only
     * through these methods. One Builder can build many commands, since each command copies the
     * values in init.
     */
    class Builder {
        var clientMaxPts: Long = -1L
            private set
        var eventsLimit: Int = -1
            private set
        var messagesLimit: Int = -1
            private set
        var deviceId = ""
            private set
        var lang = ""
            private set
        var requestKey: String? = null
            private set
        /**
         * requestTagId, withCache and requestKey have usable defaults of 0, false and null, and
         * none of them is validated.
         */
        var requestTagId: Int = 0
            private set
        var withCache: Boolean = false
            private set

        fun setClientMaxPts(clientMaxPts: Long): Builder {
            this.clientMaxPts = clientMaxPts
            return this
        }

        fun setEventsLimit(eventsLimit: Int): Builder {
            this.eventsLimit = eventsLimit
            return this
        }

        fun setMessagesLimit(messagesLimit: Int): Builder {
            this.messagesLimit = messagesLimit
            return this
        }

        fun setDeviceId(deviceId: String): Builder {
            this.deviceId = deviceId
            return this
        }

        fun setLang(lang: String): Builder {
            this.lang = lang
            return this
        }

        fun setRequestKey(requestKey: String?): Builder {
            this.requestKey = requestKey
            return this
        }

        fun setRequestTagId(requestTagId: Int): Builder {
            this.requestTagId = requestTagId
            return this
        }

        fun setWithCache(withCache: Boolean): Builder {
            this.withCache = withCache
            return this
        }

        /**
         * Validation runs in the constructor, so an incomplete builder throws here rather than
         * when the call executes.
         */
        fun build(): ExecuteImGetLongPollHistoryExtendedApiCmd {
            return ExecuteImGetLongPollHistoryExtendedApiCmd(this)
        }
    }

    /**
     * The history since the client's pts: the pts to ask from next, the long-poll server's address
     * when the script gives one, the events (LpEvents and typing marks), the new messages as the API gives them (read
     * with the cache's local ids), the users and groups they name, and the users the server confirms online (null when
     * it sends none).
     */
    class LongPollHistoryResponse(
        val newPts: Long,
        val lpInfo: LongPollInfo?,
        val events: List<Any>,
        val msgs: List<JSONObject>,
        val users: List<User>,
        val groups: SparseArray<Group>,
        val onlines: Map<Online, IntCollection>?
    )
}
