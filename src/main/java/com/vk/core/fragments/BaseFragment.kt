package com.vk.core.fragments

import android.os.Bundle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The base of the app's screens; subclasses override the hooks, which the real lifecycle calls. */
open class BaseFragment : FragmentImpl() {
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onScreenCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        onScreenResume()
    }

    override fun onPause() {
        onScreenPause()
        super.onPause()
    }

    override fun onDestroy() {
        onScreenDestroy()
        disposables.dispose()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        onScreenStart()
    }

    override fun onStop() {
        onScreenStop()
        super.onStop()
    }

    override fun onDestroyView() {
        onScreenDestroyView()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onScreenHiddenChanged(hidden)
    }

    /** A request that ends with the screen: disposed when it is destroyed. */
    open fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Whether the screen is hidden. */
    fun isScreenHidden(): Boolean = isHidden

    /** Whether the screen is resumed. */
    fun isScreenResumed(): Boolean = isResumed

    /** Whether the screen is out of the user's sight (not resumed). */
    fun isInBackground(): Boolean = !isResumed

    /** Called from onStart. */
    open fun onScreenStart() {
    }

    /** Called from onStop. */
    open fun onScreenStop() {
    }

    /** Called from onDestroyView. */
    open fun onScreenDestroyView() {
    }

    /** Called when the screen is hidden (true) or shown again (false). */
    open fun onScreenHiddenChanged(hidden: Boolean) {
    }

    /** Called from onCreate. */
    open fun onScreenCreate(savedInstanceState: Bundle?) {
    }

    /** Called from onResume. */
    open fun onScreenResume() {
    }

    /** Called from onPause. */
    open fun onScreenPause() {
    }

    /** Called from onDestroy. */
    open fun onScreenDestroy() {
    }
}
