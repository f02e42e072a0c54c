/*
 * Recreates ProfilerConfig by passing the Serializer to its constructor; newArray returns
 * null-filled arrays.
 */
package com.vk.dto.account

import com.vk.core.serialize.Serializer

class ProfilerConfigCreator : Serializer.ParcelableCreator<ProfilerConfig>() {
    override fun newArray(size: Int) = arrayOfNulls<ProfilerConfig>(size)
    override fun createFromSerializer(s: Serializer) = ProfilerConfig(s)
}
