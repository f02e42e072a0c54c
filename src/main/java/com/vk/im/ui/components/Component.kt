package com.vk.im.ui.components

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A piece of a messages screen: it makes its view on demand, follows its host's lifecycle and keeps
 * the subscriptions it makes, disposing those bound to the view when the view goes and the others
 * when the component is destroyed.
 */
abstract class Component {
    private val viewDisposables = CompositeDisposable()
    private val disposables = CompositeDisposable()
    private var hasView = false
    var isDestroyed = false
        private set

    open fun createView(inflater: LayoutInflater, container: ViewGroup, stub: ViewStub?, savedInstanceState: Bundle?): View {
        val view = onCreateView(inflater, container, stub, savedInstanceState)
        hasView = true
        return view
    }

    fun createView(container: ViewGroup, savedInstanceState: Bundle?): View =
        createView(LayoutInflater.from(container.context), container, null, savedInstanceState)

    protected open fun onCreateView(inflater: LayoutInflater, container: ViewGroup, viewStub: ViewStub?, savedInstanceState: Bundle?): View =
        throw UnsupportedOperationException("${javaClass.simpleName} has no view")

    fun destroyView() {
        if (hasView) {
            hasView = false
            viewDisposables.clear()
            onDestroyView()
        }
    }

    open fun onDestroyView() {}

    open fun onAttach() {}

    open fun onDetach() {}

    open fun onPause() {}

    open fun onResume() {}

    open fun onConfigurationChanged(newConfig: Configuration?) {}

    /** Lets go of what the component holds for its view controller. */
    open fun release() {}

    open fun onDestroy() {}

    fun destroy() {
        if (isDestroyed) return
        destroyView()
        release()
        onDestroy()
        disposables.dispose()
        isDestroyed = true
    }

    internal fun addViewDisposable(d: Disposable) {
        viewDisposables.add(d)
    }

    internal fun addDisposable(d: Disposable) {
        if (isDestroyed) d.dispose() else disposables.add(d)
    }
}

/** Disposes the subscription when the component's view is destroyed. */
fun Disposable.bindTo(component: Component): Disposable = also { component.addViewDisposable(it) }

/** Disposes the subscription when the component is destroyed. */
fun Disposable.disposeOnRemove(component: Component): Disposable = also { component.addDisposable(it) }
