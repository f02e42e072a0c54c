/*
 * JavaScript bridge for the restore web page. Each method parses its argument as a JSON object,
 * reads one field, and hands it to the fragment: the libverify phone, the libverify code, an
 * exchange token that finishes the screen, or an access token that opens a user search.
 */
package com.vk.webapp

import android.content.Intent
import android.webkit.JavascriptInterface

import com.vk.search.fragment.RestoreSearchFragment
import com.dalsaza.lite.ViewUtils

import org.json.JSONObject

internal class RestoreJsInterface(private val fragment: RestoreFragment) : VkUiFragment.JsInterface(fragment) {

    @JavascriptInterface
    fun VKWebAppLibverifyRequest(data: String) = fragment.requestLibverify(JSONObject(data).optString("phone"))

    @JavascriptInterface
    fun VKWebAppLibverifyCheck(data: String) = fragment.checkLibverify(JSONObject(data).optString("code"))

    @JavascriptInterface
    fun VKWebAppAuthByExchangeToken(data: String) {
        val json = JSONObject(data)
       val token = json.optString("exchange_token")
       val intent = Intent()
       intent.putExtra("exchange_token", token)
       // -1 is Activity.RESULT_OK; the token goes back to the caller in the result intent under
       // exchange_token.
       fragment.finishWithResult(-1, intent)

    }

    @JavascriptInterface
    fun VKWebAppUsersSearch(data: String) {
        val json = JSONObject(data)
        // Starting the search fragment is posted to the UI thread, and its result returns to this
        // fragment with request code 20.
        ViewUtils.runOnUiThread(Runnable {
            val accessToken = json.optString("access_token")
            RestoreSearchFragment.Builder(accessToken)
                    .startForResult(fragment, 20)
        })
    }
}
