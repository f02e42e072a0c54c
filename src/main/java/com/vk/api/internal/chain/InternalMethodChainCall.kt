/*
 * Builds a fresh attempt from the builder on each call, so when an outer chain call retries, the
 * attempt carries the captcha or confirmation values that call has set in ChainArgs.
 */
package com.vk.api.internal.chain

import com.vk.api.internal.okhttp.InternalOkHttpExecutor
import com.vk.api.internal.okhttp.InternalOkHttpMethodCall
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import org.json.JSONException
import org.json.JSONObject

/**
 * Sends a method call, with the device id, language and what the chain's handlers add (see
 * ChainArgs), and turns {"error": {...}} into VKApiExecutionException; any other answer goes
 * to the parser whole (no parser gives null).
 */
class InternalMethodChainCall<T>(
        manager: VKApiManager,
        private val executor: InternalOkHttpExecutor,
        private val callBuilder: InternalOkHttpMethodCall.Builder,
        private val deviceId: String?,
        private val lang: String,
        private val parser: VKApiResponseParser<T>?
) : ChainCall<T>(manager) {

    override fun call(args: ChainArgs): T? {
        // build adds these after the call's own params, so an extra with the same key replaces
        // that param.
        val extra = LinkedHashMap<String, String>()
        deviceId?.let { extra["device_id"] = it }
        // An empty lang sends no lang param.
        if (lang.isNotEmpty()) extra["lang"] = lang
        args.captchaSid?.let { extra["captcha_sid"] = it }
        args.captchaKey?.let { extra["captcha_key"] = it }
        // confirm goes only when the user has confirmed, as "1".
        if (args.userConfirmed) extra["confirm"] = "1"
        args.confirmationHash?.let { extra["confirmation_hash"] = it }
        val call = callBuilder.build(extra)
        val body = executor.execute(call)
        // The body is parsed here only to look for an error; the parser gets the raw string and
        // reads it again.
        val error = try {
            JSONObject(body).optJSONObject("error")
        } catch (e: JSONException) {
            // A body that is not a JSON object becomes VKApiIllegalResponseException, naming the
            // method.
            throw VKApiIllegalResponseException("Not a JSON answer to ${call.method}", e)
        }
        // The exception reaches outer steps such as TokenConfirmationHandlerChainCall, which may
        // set args and call again.
        if (error != null) {
            throw VKApiExecutionException.from(call.method, error)
        }
        return parser?.parse(body)
    }
}
