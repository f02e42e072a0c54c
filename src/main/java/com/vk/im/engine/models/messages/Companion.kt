/*
 * Adds DraftMsg.empty, which calls DraftMsg.emptyDraft() on every read.
 */
package com.vk.im.engine.models.messages

val DraftMsg.Companion.empty: DraftMsg
    get() = DraftMsg.emptyDraft()
