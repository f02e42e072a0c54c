package com.vk.core.fragments

import android.os.Bundle

/** The base of the app's screens; subclasses override the hooks, which the real lifecycle calls. */
open class BaseFragment : FragmentImpl() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        F()
    }

    override fun onPause() {
        G()
        super.onPause()
    }

    override fun onDestroy() {
        H()
        super.onDestroy()
    }

    /** Called from onCreate. */
    open fun b(savedInstanceState: Bundle?) {
    }

    /** Called from onResume. */
    open fun F() {
    }

    /** Called from onPause. */
    open fun G() {
    }

    /** Called from onDestroy. */
    open fun H() {
    }
}
