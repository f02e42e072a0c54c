/*
 * RxJava function that returns a new mutable list holding the same mention profiles as its input.
 */
package com.vk.newsfeed

import com.vk.newsfeed.MentionsStorage.SerializableMentionProfile
import io.reactivex.functions.Function

object ListCopier : Function<List<SerializableMentionProfile>, List<SerializableMentionProfile>> {
    override fun apply(mentions: List<SerializableMentionProfile>): List<SerializableMentionProfile> = mentions.toMutableList()
}
