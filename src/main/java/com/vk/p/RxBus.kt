/*
 * Broadcasts posted values through one PublishSubject; observers receive only values posted after
 * they subscribe, and `instance` is an app-wide shared bus.
 */
package com.vk.p

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxBus<T : Any> {
    private val subject = PublishSubject.create<T>()

    fun observe(): Observable<T> {
        return subject
    }

    fun post(t: T) {
        subject.onNext(t)
    }

    companion object {
        val instance = RxBus<Any>()
    }
}
