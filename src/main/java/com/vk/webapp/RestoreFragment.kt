/*
 * Hosts the restore web page at the web apps' host under /restore, with RestoreJsInterface as its
 * bridge. requestLibverify creates a verification session for the phone, starts it and keeps it.
 * checkLibverify submits a code to that kept session. Both report the session's state at once
 * through answer. checkLibverify needs an earlier requestLibverify, or it sends a failure.
 * onActivityResult passes a picked user id from request 20 to the page.
 */
package com.vk.webapp

import android.app.Activity
import android.content.Intent
import com.vk.navigation.Navigator
import org.json.JSONObject
import ru.pelraro.libverify.api.VerificationApi
import ru.pelraro.libverify.api.VerificationCore
import ru.pelraro.libverify.api.VerificationSession

/**
 * The account restore page: its RestoreJsInterface has the phone-verification SDK check the user's
 * number and code (the answers go to the page as VKWebAppLibverifyRequest/Check Result or Failed),
 * searches users (RestoreSearchFragment, whose pick goes to the page as VKWebAppUsersSearchResult) and
 * closes with the page's exchange token.
 */
class RestoreFragment : VkUiFragment() {
    class Builder : Navigator(RestoreFragment::class.java)

    /**
     * The latest session, null until the first requestLibverify and replaced by each later one.
     */
    private var session: VerificationSession? = null

    override fun getUrl() = "https://${VkUiFragment.host}/restore"

    override fun createJsInterface(): JsInterface = RestoreJsInterface(this)

    fun requestLibverify(phone: String) {
        // context!! throws when the fragment is detached; the session is created under the SERVICE
        // name "restore".
        val session = VerificationCore.getInstance(context!!).createSession(SERVICE)
        session.setPhoneNumber(phone)
        session.startVerification()
        // Stored only after startVerification returns, so a throw there keeps the previous
        // session.
        this.session = session
        answer(session, "VKWebAppLibverifyRequest")
    }

    fun checkLibverify(code: String) {
        val session = session
        if (session == null) {
            bridge.sendError("VKWebAppLibverifyCheckFailed", JSONObject().put("error_reason", "no verification"))
            return
        }
        session.submitVerificationCode(code)
        answer(session, "VKWebAppLibverifyCheck")
    }

    private fun answer(session: VerificationSession, event: String) {
        // The state is read right after the call, so the page hears the state at that moment. Only
        // FAILED counts as failure; any other state sends, for example, "VKWebAppLibverifyRequest"
        // + "Result".
        val state = session.verificationState
        if (state.state == VerificationApi.VerificationState.FAILED) {
            bridge.sendError(event + "Failed", JSONObject().put("error_reason", state.reason))
        } else {
            bridge.sendEvent(JSONObject().put("type", event + "Result").put("data", JSONObject()))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without a user_id extra sends user id 0.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null) {
            bridge.sendEvent(JSONObject().put("type", "VKWebAppUsersSearchResult")
                    .put("data", JSONObject().put("user_id", data.getIntExtra("user_id", 0))))
        }
    }

    companion object {
        private const val SERVICE = "restore"
    }
}
