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

    /** Takes this screen off the host's stack, or ends its activity when it has no host. */
    open fun finish() {
        val controller = (activity as? MainActivity)?.navigationController
        if (controller != null && fragmentEntry != null) {
            RemoveFromBackStackAction(controller, this).invoke()
        } else {
            activity?.setResult(resultCode, resultData)
            activity?.finish()
        }
    }
}
