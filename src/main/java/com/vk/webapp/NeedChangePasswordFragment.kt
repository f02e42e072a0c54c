package com.vk.webapp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.vk.navigation.Navigator

/** The security page for a security issue, from which the user changes the password or logs out. */
class NeedChangePasswordFragment : VkUiFragment() {
    class Builder(issue: String) : Navigator(NeedChangePasswordFragment::class.java, Bundle().apply { putString(KEY_ISSUE, issue) })

    override fun getUrl() = SecurityUrlBuilder.getSecurityUrl(SecurityUrlBuilder(), arguments!!.getString(KEY_ISSUE)!!)

    override fun createJsInterface(): JsInterface = PasswordJsInterface(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the password screen: the page is active again, and a changed password closes it.
        if (requestCode == 101) {
            setActive(true)
            if (resultCode == Activity.RESULT_OK) finishWithResult(Activity.RESULT_OK, null)
        }
    }

    companion object {
        const val KEY_ISSUE = "issue"
    }
}
