/*
 * Deferred action that scrolls the comment-thread fragment to the index fixed at construction.
 */
package com.vk.wall.thread

internal class ScrollToIndexAction(private val fragment: CommentThreadFragment, private val index: Int) : () -> Unit {
    override fun invoke() {
        scrollToIndex()
    }

    fun scrollToIndex() {
        fragment.scrollTo(index)
    }
}
