/*
 * Runs API calls by wrapping a base request in layers of ChainCall decorators and executing the
 * outermost one. Each wrap makes the new layer outermost, so the layer added last runs first.
 * Ping, plain URL calls, long polls and resumable uploads each build their own stack, whose
 * innermost layer does the HTTP exchange through a lazily created OkHttp executor. Outer layers
 * add retries, validation handling, token confirmation and waiting for network. executeChain
 * unwraps results and maps failures to the SDK's exception types.
 */
package com.vk.api.internal

import com.vk.api.internal.errors.ErrorHandler
import com.vk.api.internal.okhttp.InternalOkHttpExecutor
import com.vk.api.internal.okhttp.InternalOkHttpMethodCall
import com.vk.api.internal.chain.HttpUrlChainCall
import com.vk.api.internal.chain.InternalMethodChainCall
import com.vk.api.internal.chain.LongPollChainCall
import com.vk.api.internal.chain.NetworkAwaitChainCall
import com.vk.api.internal.chain.PingChainCall
import com.vk.api.internal.chain.ResumableUploadChainCall
import com.vk.api.internal.chain.TokenConfirmationHandlerChainCall
import com.vk.api.internal.exceptions.NetworkNotAvailableException
import com.vk.api.internal.utils.NetworkBroadcastReceiver
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiProgressListener
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.VKHttpPostCall
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.chain.InternalErrorRetryChainCall
import com.vk.api.sdk.chain.ValidationHandlerChainCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.exceptions.VKLocalIOException
import com.vk.api.sdk.exceptions.VKNetworkIOException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig
import java.io.IOException

class ApiManager(config: VKApiConfig) : VKApiManager(config) {

    /**
     * The executor and its OkHttp config are built on first access to executor, not at
     * construction; lazy's default mode synchronizes that first creation.
     */
    private val executorLazy = lazy {
        InternalOkHttpExecutor(OkHttpExecutorConfig(config))
    }
    override val executor: InternalOkHttpExecutor get() = executorLazy.value

    var credentialsChangeListener: ApiCredentialsChangeListener? = null
    var tokenConfirmationInfoProvider: TokenConfirmationInfoProvider? = null

    var profiler: ApiProfiler? = null

    private fun ping(call: PingCall): Boolean {
        return executeChain<Boolean>(PingChainCall(this, call))
    }

    /**
     * Every Throwable becomes false, including an InterruptedException rethrown by executeChain.
     */
    fun ping(): Boolean {
        return try {
            ping(PingCall())
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * Innermost layer for method calls: builds an internal method call from call and attaches the
     * config's device id and language.
     */
    override fun <T> createBaseChain(call: VKMethodCall, parser: VKApiResponseParser<T>?): ChainCall<T> {
        return InternalMethodChainCall(
                this,
                executor,
                InternalOkHttpMethodCall.Builder().from(call),
                config.deviceId,
                config.lang,
                parser
        )
    }

    /**
     * Adds token confirmation outside the inherited layers, using the call's attempts count. Only
     * this package's MethodCall with awaitNetwork set gets the outermost network wait; other
     * VKMethodCall types never wait.
     */
    override fun <T> wrapChain(call: VKMethodCall, chainCall: ChainCall<T?>): ChainCall<T> {
        var mchainCall = super.wrapChain(call, chainCall)
        mchainCall = TokenConfirmationHandlerChainCall(
                this,
                call.attempts,
                mchainCall
        )
        if (call is MethodCall && call.awaitNetwork) {
            mchainCall = NetworkAwaitChainCall(this, mchainCall)
        }
        return mchainCall
    }

    /**
     * From the outside in, the stack is validation, network wait, internal-error retry, then the
     * HTTP call. For example, retryCount 3 with awaitNetwork true gives Validation(3,
     * NetworkAwait(Retry(3, HttpUrl))). A retryCount of 0 skips both retry and validation.
     */
    fun <T> execute(call: HttpUrlCall, parser: VKApiResponseParser<T>? = null, handler: ErrorHandler? = null): T {
        var mchainCall: ChainCall<T> = HttpUrlChainCall(this, executor, call, parser, handler)
        if (call.retryCount != 0) {
            mchainCall = InternalErrorRetryChainCall(this, call.retryCount, mchainCall)
        }
        if (call.awaitNetwork) {
            mchainCall = NetworkAwaitChainCall(this, mchainCall)
        }
        if (call.retryCount != 0) {
            mchainCall = ValidationHandlerChainCall(this, call.retryCount, mchainCall)
        }
        return executeChain(mchainCall)
    }

    /**
     * Long polls get no retry or validation layers, only an optional network wait.
     */
    fun <T> executeLongPoll(call: LongPollCall, parser: VKApiResponseParser<T>?): T {
        var chainCall: ChainCall<T> = LongPollChainCall(this, executor, call, parser)
        if (call.awaitNetwork) {
            chainCall = NetworkAwaitChainCall(this, chainCall)
        }
        return executeChain(chainCall)
    }

    /**
     * Only Exception is caught, so Errors propagate untouched.
     */
    override protected fun <T> executeChain(call: ChainCall<T>): T {
        return try {
            // A null result makes !! throw NullPointerException, which falls to the last branch
            // and becomes VKApiException("Internal module error").
            call.call(ChainArgs())!!
        } catch (ex: Exception) {
            // Branches are checked top to bottom, so interruption, VKApiException and
            // VKLocalIOException pass through unchanged before the IOException branch is reached.
            when (ex) {
                is InterruptedException -> throw ex
                is VKApiException -> throw ex
                is VKLocalIOException -> throw ex
                is IOException -> {
                    // Other IO failures are classified by current connectivity:
                    // VKNetworkIOException when a network is available,
                    // NetworkNotAvailableException when not.
                    if (NetworkBroadcastReceiver.isNetworkAvailable()) {
                        throw VKNetworkIOException(ex)
                    } else {
                        throw NetworkNotAvailableException(ex)
                    }
                }
                else -> throw VKApiException("Internal module error", ex)
            }
        }
    }

    /**
     * The command receives this manager; InternalApiCommand subclasses rely on that to cast it
     * back to ApiManager.
     */
    fun <T> executeCommand(command: ApiCommand<T>): T {
        return command.execute(this)
    }

    /**
     * Same shape as the method-call overload, but token confirmation takes retryCount, and only
     * HttpPostCall instances get the network wait.
     */
    override fun <T> wrapChain(call: VKHttpPostCall, chainCall: ChainCall<T?>): ChainCall<T> {
        var mchainCall = super.wrapChain(call, chainCall)
        mchainCall = TokenConfirmationHandlerChainCall(
                this,
                call.retryCount,
                mchainCall
        )
        if (call is HttpPostCall && call.awaitNetwork) {
            mchainCall = NetworkAwaitChainCall(this, mchainCall)
        }
        return mchainCall
    }

    /**
     * Goes through execute with a parser that ignores the body, so only the layering and exception
     * mapping take effect.
     */
    fun executeDiscardingResult(call: HttpUrlCall) {
        execute(call, UnitResponseParser)
    }

    /**
     * A null call throws IllegalArgumentException. Here validation is always added, directly above
     * the upload, with retry outside it and the network wait outermost. Retry needs a positive
     * retryCount, so a negative count skips it, unlike execute's != 0 test.
     */
    fun uploadResumable(call: ResumableUploadCall?, progressListener: VKApiProgressListener?): Boolean {
        if (call == null) {
            throw IllegalArgumentException("call is null")
        }
        var chainCall: ChainCall<Boolean> = ResumableUploadChainCall(this, executor, call, progressListener)
        chainCall = ValidationHandlerChainCall(this, call.retryCount, chainCall)
        if (call.retryCount > 0) {
            chainCall = InternalErrorRetryChainCall(this, call.retryCount, chainCall)
        }
        if (call.awaitNetwork) {
            chainCall = NetworkAwaitChainCall(this, chainCall)
        }
        return executeChain(chainCall)
    }

    /**
     * Accepts any response text and yields Unit.
     */
    private object UnitResponseParser : VKApiResponseParser<Unit> {
        override fun parse(response: String) {}
    }
}
