/*
 * Rebuilds a SubscriptionCounter from an Owner, a string, a long, an int and a boolean, read in
 * that order. The !! on the owner and the string throws if either was written as null.
 */
package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer

class SubscriptionCounterCreator : Serializer.ParcelableCreator<SubscriptionCounter>() {
    override fun createFromSerializer(s: Serializer) = SubscriptionCounter(
        s.readStreamParcelable(Owner::class.java.classLoader)!!, s.readString()!!, s.readLong(), s.readInt(), s.readBoolean())
    override fun newArray(size: Int) = arrayOfNulls<SubscriptionCounter>(size)
}
