/*
 * Rx error consumer that hands each received throwable to L.d and does nothing else.
 */
package com.vk.newsfeed.presenters

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

object ErrorLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        L.d(throwable)
    }
}
