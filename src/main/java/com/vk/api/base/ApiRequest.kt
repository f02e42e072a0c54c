package com.vk.api.base

import android.content.Context
import com.vk.api.internal.ApiManager
import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.VKScheduler
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.core.extensions.wrapProgress
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.concurrent.Executor

/**
 * A call of one API method with its params, run on the app's ApiManager: synchronously
 * (executeSync), as an Observable on the network threads (toObservable, or toUiObservable to be
 * told on the main thread) or with a callback (execute). parse reads the server's whole answer,
 * e.g. {"response": ...}.
 */
abstract class ApiRequest<T>(val method: String) {
    private val params = LinkedHashMap<String, String>()
    private var callback: ApiCallback<T>? = null
    private var progressContext: Context? = null

    /** A null value is not sent. */
    fun param(name: String, value: String?): ApiRequest<T> {
        if (value != null) {
            params[name] = value
        }
        return this
    }

    fun param(name: String, value: Int): ApiRequest<T> = param(name, value.toString())

    open fun getVersion(): String = VKApiConfig.DEFAULT_VERSION

    /** The error codes that the request's callers expect; none by default. */
    open fun getErrorCodes(): IntArray? = null

    @Throws(Exception::class)
    abstract fun parse(r: JSONObject): T

    fun setCallback(callback: ApiCallback<T>?): ApiRequest<T> {
        this.callback = callback
        return this
    }

    fun withCallback(callback: ApiCallback<T>?): ApiRequest<T> = setCallback(callback)

    /** execute shows a progress dialog over this context's activity until the request ends. */
    fun wrapProgress(context: Context?): ApiRequest<T> {
        progressContext = context
        return this
    }

    /** The parsed result, also given to the callback. With a callback an error goes to it and gives null. */
    fun executeSync(): T? {
        try {
            val result = call()
            callback?.onSuccess(result)
            return result
        } catch (e: Exception) {
            val cb = callback ?: throw e
            cb.onError(asExecutionError(e))
            return null
        }
    }

    /** Runs the request on a network thread and tells the callback on the main thread. */
    fun execute(): Disposable {
        return toUiObservable().wrapProgress(progressContext)
                .subscribe({ callback?.onSuccess(it) }, { callback?.onError(asExecutionError(it)) })
    }

    fun toObservable(): Observable<T> = Observable.fromCallable { call() }.subscribeOn(Schedulers.from(VKScheduler.executor))

    fun toUiObservable(): Observable<T> = toObservable().observeOn(Schedulers.from(MAIN_THREAD))

    private fun call(): T {
        val builder = MethodCall.Builder().method(method).version(getVersion())
        params.forEach { (key, value) -> builder.args(key, value) }
        return apiManager.execute(builder.build(), VKApiResponseParser { body ->
            try {
                parse(JSONObject(body))
            } catch (e: Exception) {
                throw VKApiIllegalResponseException("Cannot read the answer to $method", e)
            }
        })
    }

    /** Failures before the server's answer become an error with code NO_ANSWER and their message. */
    private fun asExecutionError(e: Throwable): VKApiExecutionException {
        return e as? VKApiExecutionException
                ?: VKApiExecutionException(VKApiExecutionException.NO_ANSWER, method, e.message ?: e.toString(), JSONObject())
    }

    companion object {
        private val MAIN_THREAD = Executor { VKScheduler.post(it) }

        /** The app's manager, set by the Application. */
        @JvmStatic
        lateinit var apiManager: ApiManager
    }
}
