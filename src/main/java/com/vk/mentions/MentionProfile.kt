package com.vk.mentions

/** A profile that can be mentioned in a post: its id, name, a description line, photo and short name. */
data class MentionProfile(val id: Int, val name: String, val description: String, val photo: String, val domain: String)
