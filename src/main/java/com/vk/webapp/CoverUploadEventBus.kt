package com.vk.webapp

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.json.JSONArray

/** How a community cover's upload ended, for the manage page that started it: left without a cover, or saved. */
object CoverUploadEventBus {
    class CoverImageUploadCancelledEvent(val groupId: Int)

    /** The saved cover's sizes, as photos.saveOwnerCoverPhoto answers them. */
    class CoverImageUploadResultEvent(val groupId: Int, val images: JSONArray)

    private val events = PublishSubject.create<Any>()

    fun post(event: Any) = events.onNext(event)

    fun <T> events(type: Class<T>): Observable<T> = events.ofType(type)
}
