package com.vk.core.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.dalsaza.lite.MainActivity
import com.vk.navigation.ActivityLauncher

/** A screen of the app's fragment stack: opened from a FragmentEntry, it finishes with a result. */
open class FragmentImpl : Fragment(), ActivityLauncher {
    var fragmentEntry: FragmentEntry? = null
    internal var resultCode = Activity.RESULT_CANCELED
    internal var resultData: Intent? = null

    fun setArgs(args: Bundle) {
        arguments = args
    }

    override fun context(): Context = requireContext()

    fun setResult(code: Int, data: Intent? = null) {
        resultCode = code
        resultData = data
    }

    /**
     * Takes this screen off the host's stack, or ends its activity with this screen's result when it has no
     * host or is the screen that the host was started for a result to open (the first on its stack).
     */
    open fun finish() {
        val host = activity as? MainActivity
        val controller = host?.navigationController
        val resultTarget = host?.callingActivity != null && controller?.state?.backStack?.entries?.firstOrNull() == fragmentEntry
        if (controller != null && fragmentEntry != null && !resultTarget) {
            RemoveFromBackStackAction(controller, this).invoke()
        } else {
            activity?.setResult(resultCode, resultData)
            activity?.finish()
        }
    }
}
