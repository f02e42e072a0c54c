package com.vk.im.engine.events

/** A long-poll sync brought the users' online statuses anew. */
class OnOnlinesChangedEvent : Event() {
    override fun toString(): String = "OnOnlinesChangedEvent"
}
