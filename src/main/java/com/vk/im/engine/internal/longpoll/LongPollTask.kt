package com.vk.im.engine.internal.longpoll

/**
 * The work of one long-poll event: it says what it lacks ([collectMissed]), writes itself to the
 * cache ([applyToStorage]) and names what changed ([collectChanges]), in that order.
 */
internal abstract class LongPollTask {
    open fun collectMissed(lpInfo: LongPollEntityInfo, out: LongPollEntityMissed) {}

    open fun applyToStorage(lpInfo: LongPollEntityInfo) {}

    open fun collectChanges(out: LongPollChanges) {}
}
