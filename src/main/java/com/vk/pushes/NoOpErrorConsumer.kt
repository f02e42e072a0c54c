/*
 * Rx error consumer that ignores every throwable it receives.
 */
package com.vk.pushes

import io.reactivex.functions.Consumer

object NoOpErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
