/*
 * Rebuilds User objects from a Serializer and allocates null-filled User arrays for parceling.
 */
package com.vk.im.engine.models.users

import com.vk.core.serialize.Serializer

class Creator : Serializer.ParcelableCreator<User>() {
    override fun createFromSerializer(s: Serializer): User = User(s)
    override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
}
