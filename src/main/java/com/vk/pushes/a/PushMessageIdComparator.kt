/*
 * Orders push messages by ascending id, with null ids first.
 */
package com.vk.pushes.a

import com.vk.dto.pushes.PushMessage

class PushMessageIdComparator : Comparator<PushMessage> {

    override fun compare(o1: PushMessage, o2: PushMessage): Int = compareValues(o1.id, o2.id)

}
