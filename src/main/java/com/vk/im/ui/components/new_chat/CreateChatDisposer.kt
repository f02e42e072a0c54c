/*
 * Wraps an Rx Disposable as a no-argument function, so invoking it disposes the subscription.
 */
package com.vk.im.ui.components.new_chat

import io.reactivex.disposables.Disposable

internal class CreateChatDisposer(private val disposable: Disposable) : () -> Unit {
    override fun invoke() = dispose()

    fun dispose() {
        disposable.dispose()
    }
}
