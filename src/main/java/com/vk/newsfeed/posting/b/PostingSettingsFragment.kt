package com.vk.newsfeed.posting.b

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.vk.core.fragments.FragmentImpl
import com.dalsaza.lite.R

/**
 * The post's extra settings: export to Facebook and Twitter, an advert mark, closed comments and
 * notifications of comments. It opens over the composer, which it answers through onActivityResult
 * with "fb", "tw", "ad", "commentsClosing" and "notifications" when "Done" is tapped. Friends-only
 * and signing are chosen on the composer's own settings row, so there are no rows for them here.
 */
class PostingSettingsFragment : FragmentImpl() {
    init {
        arguments = Bundle()
    }

    private fun set(key: String) = arguments!!.putBoolean(key, true)

    private fun has(key: String) = arguments!!.getBoolean(key)

    fun checkFacebook() = set(FB)
    fun checkTwitter() = set(TW)
    fun checkAds() = set(AD)
    fun checkCloseComments() = set(COMMENTS)
    fun checkNotifications() = set(NOTIFICATIONS)
    fun showGroupOptions() = set(GROUP_OPTIONS)
    fun hideExport() = set(HIDE_EXPORT)
    fun hideNotifications() = set(HIDE_NOTIFICATIONS)
    fun hideFriendsOnly() {}
    fun hideSignOption() {}
    fun hideSignSettings() {}

    /** Shows this screen over the caller's screen; the answer goes to caller.onActivityResult(requestCode, ...). */
    fun startForResult(caller: FragmentImpl, requestCode: Int) {
        arguments!!.putInt(REQUEST_CODE, requestCode)
        caller.childFragmentManager.beginTransaction().add(R.id.posting_overlay, this).commitNow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.posting_settings_fragment, container, false)
        val boxes = mapOf(R.id.posting_settings_fb to FB, R.id.posting_settings_tw to TW, R.id.posting_settings_ad to AD,
                R.id.posting_settings_comments to COMMENTS, R.id.posting_settings_notifications to NOTIFICATIONS)
        boxes.forEach { (id, key) -> view.findViewById<CheckBox>(id).isChecked = has(key) }
        if (has(HIDE_EXPORT)) {
            view.findViewById<View>(R.id.posting_settings_fb).visibility = View.GONE
            view.findViewById<View>(R.id.posting_settings_tw).visibility = View.GONE
        }
        if (!has(GROUP_OPTIONS)) {
            view.findViewById<View>(R.id.posting_settings_ad).visibility = View.GONE
        }
        if (has(HIDE_NOTIFICATIONS)) {
            view.findViewById<View>(R.id.posting_settings_notifications).visibility = View.GONE
        }
        view.findViewById<View>(R.id.posting_settings_done).setOnClickListener {
            val data = Intent()
            boxes.forEach { (id, key) -> data.putExtra(key, view.findViewById<CheckBox>(id).isChecked) }
            val caller = parentFragment
            fragmentManager?.beginTransaction()?.remove(this)?.commit()
            caller?.onActivityResult(arguments!!.getInt(REQUEST_CODE), Activity.RESULT_OK, data)
        }
        return view
    }

    private companion object {
        const val FB = "fb"
        const val TW = "tw"
        const val AD = "ad"
        const val COMMENTS = "commentsClosing"
        const val NOTIFICATIONS = "notifications"
        const val GROUP_OPTIONS = "group_options"
        const val HIDE_EXPORT = "hide_export"
        const val HIDE_NOTIFICATIONS = "hide_notifications"
        const val REQUEST_CODE = "request_code"
    }
}
