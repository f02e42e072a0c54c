package com.vk.core.fragments

import android.os.Bundle

/** The base of the app's screens; subclasses override the hooks, which the real lifecycle calls. */
open class BaseFragment : FragmentImpl() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b(savedInstanceState)
    }

    /** Called from onCreate. */
    open fun b(savedInstanceState: Bundle?) {
    }
}
