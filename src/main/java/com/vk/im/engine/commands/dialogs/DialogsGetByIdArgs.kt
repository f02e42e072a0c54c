/*
 * Holds the inputs that DialogsGetByIdCmd and DialogsGetByIdExtCmd share.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.models.Source
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.intListOf

/** Which dialogs DialogsGetByIdCmd gives, and from where. */
data class DialogsGetByIdArgs(
    val dialogIds: IntCollection,
    val source: Source,
    val isAwaitNetwork: Boolean = false,
    val changerTag: Any? = null
) {
    /**
     * Wraps one dialog id in a single-element list. As a data class, equality also compares
     * changerTag, so otherwise identical requests with different tags are unequal.
     */
    constructor(dialogId: Int, source: Source, isAwaitNetwork: Boolean, changerTag: Any?) :
        this(intListOf(dialogId), source, isAwaitNetwork, changerTag)
}
