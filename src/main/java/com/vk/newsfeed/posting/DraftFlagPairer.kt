/*
 * Stateless RxJava combiner that joins a posting draft and a boolean into a Pair, keeping argument
 * order.
 */
package com.vk.newsfeed.posting

import com.vk.newsfeed.posting.dto.PostingDraft
import io.reactivex.functions.BiFunction

internal object DraftFlagPairer: BiFunction<PostingDraft, Boolean, Pair<PostingDraft, Boolean>> {
    override fun apply(t1: PostingDraft, t2: Boolean): Pair<PostingDraft, Boolean> {
        return Pair(t1, t2)
    }
}
