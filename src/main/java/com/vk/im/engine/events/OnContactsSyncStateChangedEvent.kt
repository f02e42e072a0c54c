/*
 * Event carrying a contacts sync state and a changer tag; its text form shows only the state.
 */
package com.vk.im.engine.events

import com.vk.im.engine.models.contacts.ContactSyncState

class OnContactsSyncStateChangedEvent(private val state: ContactSyncState, changerTag: Any?) : Event(changerTag) {
    override fun toString(): String = "OnContactsSyncStateChangedEvent($state)"
}
