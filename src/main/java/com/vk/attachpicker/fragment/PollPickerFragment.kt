/*
 * Shows the poll attach layout. Tapping its paid container opens the poll editor for the current
 * user with request code 31. A successful result for that code is handed to the hosting activity
 * as its own result, and the activity then finishes. The toolbar container is inflated once and
 * reused until the view is destroyed.
 */
package com.vk.attachpicker.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.attachpicker.SupportExternalToolbarContainer
import com.vk.core.fragments.BaseFragment
import com.vk.extensions.onClick
import com.vk.poll.fragments.PollEditorFragment
import com.dalsaza.lite.R
import com.dalsaza.lite.auth.VKAccountManager

class PollPickerFragment : BaseFragment(), SupportExternalToolbarContainer {

    /**
     * Replaced in onCreate from the "ref" argument and passed to the editor as its source.
     */
    private var sourceRef: String = "poll"
    private var toolbarContainer: ViewGroup? = null

    private fun openPollEditor() {
        // Request code 31 must match the check in onActivityResult, or the editor's result is
        // dropped.
        PollEditorFragment.Launcher.create(VKAccountManager.getCurrent().uid, sourceRef).startForResult(this, 31)
    }

    override fun onDestroyView() {
        toolbarContainer = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.attach_poll, container, false)
        view.findViewById<View>(R.id.attach_poll_paid_container)?.onClick {
            openPollEditor()
        }
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 31) {
            val activity = activity
            // A detached fragment has no activity, and the result is then dropped.
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, data)
                activity.finish()
            }
        }
    }

    override fun createContainer(context: Context?): ViewGroup? {
        // Cached after the first inflation; onDestroyView clears it, so the next call after view
        // recreation inflates a fresh one.
        if (toolbarContainer == null) {
            toolbarContainer = LayoutInflater.from(context).inflate(R.layout.attach_picker_toolbar, null) as ViewGroup
        }
        return toolbarContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default in getString covers a missing key, and the elvis covers missing arguments,
        // so both cases give "poll".
        sourceRef = arguments?.getString("ref", "poll") ?: "poll"
    }
}
