package com.vk.im.ui.components.viewcontrollers

import android.view.View
import android.view.ViewStub

/**
 * Base class that implements lazy ViewController
 *
 * @property rootView root view to access @param layoutId
 * @param layoutId layout id of ViewStub that acts as holder of view controller
 */
open class LazyVc(private val layoutId: Int, private val rootView: View) {

    /**
     * Represents view controller's view, throws if called before inflate
     */
    lateinit var view: View
        protected set
    /**
     * Ensures the stub is inflated once; a ViewStub leaves the hierarchy after inflating and
     * cannot be inflated again.
     */
    private var isInflated = false

    val isViewInflated: Boolean
        get() = isInflated

    /**
     * Subclasses can override to provide behavior when view is inflated
     */
    protected open fun onViewInflated(view: View) {}

    protected fun inflate2() {
        if (!isInflated) {
            view = rootView.findViewById<ViewStub>(layoutId).inflate()
            isInflated = true
            // Runs after isInflated is set, so calling inflate2 from this hook does not inflate
            // again.
            onViewInflated(view)
        }
    }

}
