/*
 * When invoked, this function object calls release on the listener it holds.
 */
package com.vk.im.ui.views.span

internal class ReleaseCallback(private val listener: ImBridgeOnSpanLongPressListener) : () -> Unit {
    override fun invoke() = listener.release()
}
