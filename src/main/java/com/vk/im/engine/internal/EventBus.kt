/*
 * Carries engine events from commands to observers through one PublishSubject. The helper methods
 * wrap dialog ids in OnDialogsUpdateEvent or OnMsgRequestStatusChangedEvent and post them.
 * Observers see only the events posted after they subscribe.
 */
package com.vk.im.engine.internal

import com.vk.im.engine.events.Event
import com.vk.im.engine.events.OnDialogsUpdateEvent
import com.vk.im.engine.events.OnMsgRequestStatusChangedEvent
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.intListOf
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The engine's events: commands post them, screens observe them.
 */
class EventBus {
    /**
     * toSerialized lets post be called from several threads at once.
     */
    private val subject = PublishSubject.create<Event>().toSerialized()

    fun post(source: Any?, event: Event) {
        subject.onNext(event)
    }

    fun observe(): Observable<Event> = subject

    fun emitDialogUpdate(changerTag: Any?, dialogId: Int) {
        // The single id is wrapped in a one-element list.
        notifyDialogsChanged(changerTag, intListOf(dialogId))
    }

    fun notifyDialogsChanged(changerTag: Any?, dialogIds: IntCollection) {
        post(null, OnDialogsUpdateEvent(changerTag, dialogIds))
    }

    fun notifyMsgRequestStatusChanged(changerTag: Any?, dialogIds: IntCollection) {
        post(null, OnMsgRequestStatusChangedEvent(changerTag, dialogIds))
    }
}
