package com.vk.webapp

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalsaza.lite.R
import com.vk.api.sdk.VKApiConfig
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.AppContextHolder
import com.vk.navigation.Navigator
import com.vk.webapp.commands.VkUiBaseCommand
import com.vk.webapp.commands.VkUiContactsCommand
import com.vk.webapp.commands.VkUiGetPhoneNumberCommand
import com.vk.webapp.commands.VkUiOpenQRCommand
import com.dalsaza.lite.ViewUtils
import com.vk.webapp.commands.VkUiPermissionsHandler
import com.vk.webapp.helpers.VkAppsAnalytics
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * A web app: a WebView at the page of "key_url", whose page calls the app through the JS interface
 * "AndroidBridge" and hears the app's answers through its window.VKWebAppEvent(event) function.
 */
open class VkUiFragment : BaseFragment() {
    lateinit var webView: WebView
        private set
    lateinit var bridge: Bridge
        private set
    val disposables = CompositeDisposable()
    /** The page's commands that wait for an activity result. */
    private val commands = ArrayList<VkUiBaseCommand>()
    private var active = true

    class Builder(url: String) : Navigator(VkUiFragment::class.java) {
        init {
            args.putString(KEY_URL, url)
        }
    }

    /** Sends the app's events and errors to the page, on the main thread. */
    class Bridge(private val webView: WebView) {
        fun sendEvent(event: JSONObject) {
            webView.post { webView.evaluateJavascript("window.VKWebAppEvent && window.VKWebAppEvent($event)", null) }
        }

        fun sendError(eventName: String, error: JSONObject) {
            sendEvent(JSONObject().put("type", eventName).put("data", error))
        }
    }

    /** The page's calls into the app; the methods run on the WebView's bridge thread. */
    open class JsInterface(private val fragment: VkUiFragment) {
        fun getContext() = fragment.context

        @JavascriptInterface
        fun VKWebAppGetPhoneNumber(data: String?) {
            val json = JSONObject(data ?: "{}")
            VkUiGetPhoneNumberCommand().apply {
                init(fragment, fragment.disposables, fragment.bridge, VkUiPermissionsHandler(fragment.arguments?.getInt(KEY_APP_ID) ?: 0))
                setRequestId(json.optString("request_id"))
                analytics = VkAppsAnalytics(fragment.arguments?.getInt(KEY_APP_ID) ?: 0)
            }.execute((fragment.arguments?.getInt(KEY_APP_ID) ?: 0).toString())
        }

        @JavascriptInterface
        fun VKWebAppOpenContacts(data: String?) = run(VkUiContactsCommand(), data)

        @JavascriptInterface
        fun VKWebAppOpenQR(data: String?) = run(VkUiOpenQRCommand(), data)

        /** Runs the command on the main thread; it hears the fragment's activity results. */
        private fun run(command: VkUiBaseCommand, data: String?) {
            command.init(fragment, fragment.disposables, fragment.bridge, VkUiPermissionsHandler(fragment.arguments?.getInt(KEY_APP_ID) ?: 0))
            command.setRequestId(JSONObject(data ?: "{}").optString("request_id"))
            ViewUtils.runOnUiThread(Runnable {
                fragment.commands.add(command)
                command.execute(data)
            })
        }
    }

    open fun createJsInterface(): JsInterface = JsInterface(this)

    open fun getUrl(): String = arguments?.getString(KEY_URL) ?: "https://${Companion.host}/"

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        webView = WebView(inflater.context)
        webView.id = R.id.vk_ui_web_view
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        bridge = Bridge(webView)
        webView.addJavascriptInterface(createJsInterface(), "AndroidBridge")
        webView.loadUrl(getUrl())
        return webView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        commands.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    fun getHostActivity(): Activity? = activity

    /** An inactive page is away from the screen (for example on the password screen that it opened). */
    fun setActive(active: Boolean) {
        this.active = active
    }

    fun isActive() = active

    fun finishWithResult(resultCode: Int, data: Intent?) {
        setResult(resultCode, data)
        finish()
    }

    override fun onScreenDestroy() {
        disposables.dispose()
        super.onScreenDestroy()
    }

    companion object {
        const val KEY_URL = "key_url"
        const val KEY_APP_ID = "app_id"

        /** The web apps' host: the setting vk_ui_host (a system property of that name overrides it). */
        @JvmStatic
        val host: String
            get() = VKApiConfig.setting(AppContextHolder.context, R.string.vk_ui_host)
    }
}
