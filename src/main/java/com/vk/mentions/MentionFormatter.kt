package com.vk.mentions

/** Writes a mention as the post's text sends it. */
interface MentionFormatter {
    fun format(id: Int, name: String, isGroup: Boolean): String

    companion object {
        /** "[id1|Name]" for a user, "[club1|Name]" for a community. */
        @JvmField
        val DEFAULT = object : MentionFormatter {
            override fun format(id: Int, name: String, isGroup: Boolean) = "[" + (if (isGroup) "club" else "id") + id + "|" + name + "]"
        }
    }
}
