/*
 * Describes one long-poll request, collected through a mutable Builder and turned into read-only
 * properties by build(). The constructor validates the builder before copying its values. A built
 * LongPollCall therefore has a non-blank url, key and version, a non-negative ts and a positive
 * timeout.
 */
package com.vk.api.internal

import com.vk.api.sdk.okhttp.RequestTag
import java.util.HashSet

class LongPollCall private constructor(builder: LongPollCall.Builder) {
    class Builder {

        /**
         * url, key and version start empty and timeout at 0, so build() fails unless setUrl,
         * setKey, setVersion and a positive setTimeout are called; ts may stay 0.
         */
        private var urlValue: String = ""
        private var keyValue: String = ""
        private var tsValue: Long = 0
        private var timeoutValue: Long = 0
        private val modesValue = HashSet<LongPollMode>()
        private var versionValue = ""
        private var awaitNetworkValue = false

        private var requestTagValue: RequestTag? = null

        fun getUrl(): String = urlValue
        fun getKey(): String = keyValue
        fun getTs(): Long = tsValue
        fun getTimeout(): Long = timeoutValue
        fun getModes(): Set<LongPollMode> = modesValue
        fun getVersion(): String = versionValue
        fun getAwaitNetwork(): Boolean = awaitNetworkValue
        fun getRequestTag(): RequestTag? = requestTagValue

        fun setTs(ts: Long): Builder {
            tsValue = ts
            return this
        }

        fun setRequestTag(requestTag: RequestTag?): Builder {
            requestTagValue = requestTag
            return this
        }

        fun setUrl(url: String): Builder {
            this.urlValue = url
            return this
        }

        /**
         * Replaces the current modes rather than adding to them; duplicates collapse because the
         * target is a HashSet.
         */
        fun setModes(modes: Collection<LongPollMode>): Builder {
            modesValue.clear()
            modesValue.addAll(modes)
            return this
        }

        fun setAwaitNetwork(awaitNetwork: Boolean): Builder {
            this.awaitNetworkValue = awaitNetwork
            return this
        }

        fun setTimeout(timeout: Long): Builder {
            this.timeoutValue = timeout
            return this
        }

        fun setKey(key: String): Builder {
            this.keyValue = key
            return this
        }

        fun setVersion(version: String): Builder {
            this.versionValue = version
            return this
        }

        fun build(): LongPollCall {
            return LongPollCall(this)
        }
    }

    private fun validate(builder: Builder) {
        require(builder.getUrl().isNotBlank()) { "Illegal url value: ${builder.getUrl()}" }
        require(builder.getKey().isNotBlank()) { "Illegal key value: ${builder.getKey()}" }
        // ts 0 passes; ts -1 throws IllegalArgumentException with "Illegal ts value: -1".
        require(builder.getTs() >= 0) { "Illegal ts value: ${builder.getTs()}" }
        // Strictly positive, so the default 0 is rejected.
        require(builder.getTimeout() > 0) { "Illegal timeout value: ${builder.getTimeout()}" }
        require(builder.getVersion().isNotBlank()) { "Illegal version value: ${builder.getVersion()}" }
    }

    /**
     * Runs before the property initializers below, since Kotlin initializes in declaration order,
     * so an invalid builder throws before any field is copied.
     */
    init {
        validate(builder)
    }

    val url = builder.getUrl()
    val key = builder.getKey()
    val ts = builder.getTs()
    val timeout = builder.getTimeout()
    /**
     * Holds the builder's own set, not a copy, so calling setModes on the same builder later
     * changes the modes of calls already built.
     */
    val modes = builder.getModes()
    val version = builder.getVersion()
    val awaitNetwork = builder.getAwaitNetwork()
    val requestTag = builder.getRequestTag()
}
