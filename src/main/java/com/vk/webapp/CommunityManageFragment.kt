/*
 * Opens a community's manage web page for the group id given to Builder and lets that page start a
 * cover upload. Its JavaScript call moves to the UI thread and asks the presenter's cover manager
 * to pick an image, and the pick's activity result is handed back to the same manager.
 */
package com.vk.webapp

import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.dalsaza.lite.ViewUtils
import com.vk.navigation.Navigator

/** A community's manage page (its admins': "Manage" on the community's profile), a web app at /manage on the host. */
class CommunityManageFragment : VkUiFragment() {
    class Builder(gid: Int) : Navigator(CommunityManageFragment::class.java, Bundle().apply { putInt(KEY_GROUP_ID, gid) })

    private val presenter = CommunityManagePresenter(this)

    val groupId: Int
        get() = arguments!!.getInt(KEY_GROUP_ID)

    override fun getUrl() = "https://${VkUiFragment.host}/manage?group_id=$groupId"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate()
    }

    override fun createJsInterface(): JsInterface = ManageJsInterface()

    inner class ManageJsInterface : JsInterface(this) {
        @JavascriptInterface
        fun VKWebAppUploadCommunityCover(data: String?) {
            // JavascriptInterface methods run off the main thread, so the picker is started
            // through runOnUiThread.
            ViewUtils.runOnUiThread(Runnable { presenter.coverManager.pick() })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.coverManager.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val KEY_GROUP_ID = "group_id"
    }
}
