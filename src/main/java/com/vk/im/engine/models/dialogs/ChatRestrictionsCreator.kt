/*
 * Rebuilds ChatRestrictions from the Serializer stream by passing the stream to its constructor,
 * and supplies all-null arrays of the requested size.
 */
package com.vk.im.engine.models.dialogs

import com.vk.core.serialize.Serializer

class ChatRestrictionsCreator : Serializer.ParcelableCreator<ChatRestrictions>() {

    override fun newArray(size: Int): Array<ChatRestrictions?> {
        return arrayOfNulls(size)
    }

    override fun createFromSerializer(serializer: Serializer): ChatRestrictions {
        return ChatRestrictions(serializer)
    }

}
