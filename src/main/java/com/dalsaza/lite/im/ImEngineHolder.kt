package com.dalsaza.lite.im

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.analytics.eventtracking.VkTracker
import com.vk.api.base.ApiRequest
import com.vk.api.internal.ApiManager
import com.vk.api.sdk.VKApiConfig
import com.vk.core.util.AppContextHolder
import com.vk.im.engine.ImConfig
import com.vk.im.engine.ImEngine
import com.vk.im.engine.ImJobManagerFactory
import com.vk.im.engine.StartCause
import com.vk.im.engine.StopCause
import com.vk.im.engine.internal.ImJobNotificationFactory
import com.vk.im.engine.internal.f.StickersAnimationLoader
import com.vk.im.engine.models.ImExperiments
import com.vk.im.engine.models.credentials.UserCredentials
import com.vk.instantjobs.InstantJobManager
import com.vk.lifecycle.AppLifecycleDispatcher
import com.vk.media.ext.VideoEncoderSettings
import com.dalsaza.lite.im.bridge.VkOnlinesBridge
import com.dalsaza.lite.im.c.ImStoryConverter
import com.dalsaza.lite.im.c.ImVideoConverter
import java.io.File
import java.util.UUID

/**
 * The app's messages engine: built from the current account, the app's context and its
 * ApiManager when the Application starts, started at once, polling while the app is in front.
 */
object ImEngineHolder {

    @Volatile
    private var engine: ImEngine? = null

    /**
     * Builds the engine and starts it for the current account (with no account, user id 0, it stays
     * stopped); the Application calls it once. The long poll runs while one of the app's activities
     * is in front.
     */
    @JvmStatic
    fun init(app: Application) {
        val config = buildConfig()
        val engine = ImEngine(config)
        this.engine = engine
        VkOnlinesBridge.register(engine)
        if (config.credentials != null) engine.changeConfig(config)
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                engine.startLongPollAsync(StartCause.APP_FOREGROUND, false)
            }

            override fun onActivityStopped(activity: Activity) {
                if (!AppLifecycleDispatcher.isForeground) engine.stopLongPollAsync(StopCause.APP_BACKGROUND, true)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    @JvmStatic
    fun get(): ImEngine = engine ?: throw IllegalStateException("ImEngineHolder.init() was not called")

    /** The account logs out: its jobs and cache are cleared and the engine stops. */
    @JvmStatic
    fun logout() {
        get().handleLogout(null)
    }

    private fun buildConfig(): ImConfig {
        val context: Context = AppContextHolder.context
        val apiManager = imApiManager(ApiRequest.apiManager)
        val account = VKAccountManager.getCurrent()
        return ImConfig(
            appContext = context,
            vkMe = false,
            deviceId = apiManager.config.deviceId?.takeIf { it.isNotBlank() } ?: installId(context),
            languageCode = apiManager.config.lang,
            apiManager = apiManager,
            jobManagerFactory = JobManagerFactory(),
            jobNotificationFactory = ImJobNotificationFactory(),
            tempDirectory = File(context.cacheDir, "im"),
            tracker = VkTracker,
            experiments = ImExperiments(),
            stickersAnimationLoader = StickersAnimationLoader(),
            videoConverter = ImVideoConverter(VideoEncoderSettings(1280, 2000000), true),
            storyConverter = ImStoryConverter,
            credentials = if (account.uid == 0) null else UserCredentials(account.uid, account.accessToken))
    }

    /** The app's API client with the messages' own HTTP client (Network's CLIENT_IM) in place of the app's. */
    private fun imApiManager(app: ApiManager): ApiManager {
        val c = app.config
        return ApiManager(VKApiConfig(c.context, c.baseUrl, c.deviceId, c.lang, ImOkHttpProvider(), c.userAgent, c.accessToken, c.validationHandler))
    }

    /** An id made once for this install, for a device that gives no ANDROID_ID. */
    private fun installId(context: Context): String {
        val prefs = context.getSharedPreferences("im", Context.MODE_PRIVATE)
        return prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("device_id", it).apply()
        }
    }

    /** The job manager of one account's config; a new account gets a new one. */
    private class JobManagerFactory : ImJobManagerFactory {
        private val manager = InstantJobManager()

        override fun getJobManager(): InstantJobManager = manager
    }
}
