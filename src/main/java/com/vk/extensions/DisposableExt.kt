package com.vk.extensions

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.support.v4.app.Fragment
import io.reactivex.disposables.Disposable

/** Disposed as the fragment is destroyed, so that no answer reaches a screen that is gone. */
fun Disposable.disposeWith(fragment: Fragment): Disposable {
    fragment.lifecycle.addObserver(object : GenericLifecycleObserver {
        override fun onStateChanged(source: android.arch.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
                dispose()
            }
        }
    })
    return this
}
