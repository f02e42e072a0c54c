/*
 * Runs an HTML5 game page in the web app fragment and answers two of the page's bridge calls. The
 * Builder puts the game's page link and id into the arguments. onCreateView loads the app by that
 * id, and the loaded app decides whether a leaderboard can be shown. Both bridge methods move
 * their work to the UI thread, since the WebView calls JavascriptInterface methods on a background
 * thread. Results go back to the page as events only while the fragment still has a view.
 */
package com.dalsaza.lite.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.api.apps.AppsGet
import com.dalsaza.lite.api.apps.AppsGetGameLeaderboard
import com.dalsaza.lite.data.ApiApplication
import com.vk.api.m.AppsAddToMenu
import com.vk.sharing.Sharing
import com.vk.webapp.VkUiFragment
import org.json.JSONObject

/**
 * An HTML5 game: its page (the app's webview_url) in the web app's WebView. Besides the web apps'
 * calls, the game may show its leaderboard among the user's friends (VKWebAppShowLeaderboardBox) and
 * add itself to the menu (VKWebAppAddToMenu); each answers the page with "success" or "fail".
 */
class HtmlGameFragment : VkUiFragment(), LeaderboardFragment.LeaderboardListener {
    /**
     * Null until the app load delivers a result, and showLeaderboard answers "fail" while it is
     * null.
     */
    private var app: ApiApplication? = null

    class Builder(app: ApiApplication) : com.vk.navigation.Navigator(HtmlGameFragment::class.java) {
        init {
            args.putString(KEY_URL, app.webviewUrl)
            args.putInt(KEY_APP_ID, app.id)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The subscription is kept in the base class's disposables. A failed load is ignored,
        // which leaves app null.
        disposables.add(AppsGet(arguments!!.getInt(KEY_APP_ID)).toUiObservable().subscribe(`HtmlGameFragment$12`(this), { }))
        return view
    }

    override fun createJsInterface(): JsInterface = GameJsInterface(this)

    class GameJsInterface(private val game: HtmlGameFragment) : JsInterface(game) {
        @JavascriptInterface
        fun VKWebAppShowLeaderboardBox(data: String?) = ViewUtils.runOnUiThread(Runnable { game.showLeaderboard() })

        @JavascriptInterface
        fun VKWebAppAddToMenu(data: String?) = ViewUtils.runOnUiThread(Runnable { game.addToMenu() })
    }

    private fun showLeaderboard() {
        val app = app
        // leaderboardType 0 means the game has no leaderboard, so the page gets "fail" without a
        // request.
        if (app == null || app.leaderboardType == 0) {
            onLeaderboardResult(this, "fail")
            return
        }
        AppsGetGameLeaderboard(app).setCallback(`HtmlGameFragment$5`(this, requireContext(), app.leaderboardType, app.id)).execute()
    }

    private fun addToMenu() {
        // Reads the id from the arguments rather than from app, so adding to the menu works before
        // the app has loaded.
        AppsAddToMenu(arguments!!.getInt(KEY_APP_ID)).setCallback(`HtmlGameFragment$16`(this)).execute()
    }

    override fun onDismissRequested() = onLeaderboardResult(this, "success")

    /** The leaderboard's footer invites friends to the game: its page's link goes to the share sheet. */
    override fun onFooterClicked() {
        // A null page link is shared as an empty string. With app still null, nothing is shared,
        // yet the page is told "success".
        app?.let { Sharing.from(requireContext()).withAttachment(it.webviewUrl ?: "").share() }
        onLeaderboardResult(this, "success")
    }

    companion object {
        @JvmStatic
        fun getLogTag() = "HtmlGameFragment"

        @JvmStatic
        fun onAppsLoaded(fragment: HtmlGameFragment, apps: List<ApiApplication>) {
            // An empty list leaves app null.
            fragment.app = apps.firstOrNull()
        }

        @JvmStatic
        fun onLeaderboardResult(fragment: HtmlGameFragment, result: String) = send(fragment, "VKWebAppShowLeaderboardBoxResult", result)

        @JvmStatic
        fun onActionResult(fragment: HtmlGameFragment, result: String) = send(fragment, "VKWebAppAddToMenuResult", result)

        private fun send(fragment: HtmlGameFragment, type: String, result: String) {
            // Without a view the event is dropped, for example when a leaderboard answer arrives
            // after the user has left the game.
            if (fragment.view != null) {
                fragment.bridge.sendEvent(JSONObject().put("type", type).put("data", JSONObject().put("result", result)))
            }
        }
    }
}
