/*
 * Zero-argument function object whose invocation has no effect.
 */
package com.vk.components.holders

internal object NoAction : Function0<Unit> {
    override fun invoke() {
        // Do nothing
    }
}
