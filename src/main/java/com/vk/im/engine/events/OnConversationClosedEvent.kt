/*
 * Event carrying a closed conversation's id and an entry point string, with no changer tag.
 */
package com.vk.im.engine.events

class OnConversationClosedEvent(val conversationId: Int, val entryPoint: String) : Event()
