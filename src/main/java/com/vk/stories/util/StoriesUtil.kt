package com.vk.stories.util

object StoriesUtil {
    /** The text of a counter badge: the count, or 99+ past 99. */
    @JvmStatic
    fun formatCounter(count: Int): String = if (count > 99) "99+" else count.toString()
}
