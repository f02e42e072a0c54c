/*
 * Rebuilds a Dialog from the Serializer stream through Dialog's Serializer constructor, and
 * supplies all-null arrays of the requested size.
 */
package com.vk.im.engine.models.dialogs

import com.vk.core.serialize.Serializer

class DialogCreator : Serializer.ParcelableCreator<Dialog>() {
    override fun createFromSerializer(serializer: Serializer): Dialog {
        return Dialog(serializer)
    }

    override fun newArray(size: Int): Array<Dialog?> {
        return arrayOfNulls(size)
    }
}
