package com.vk.dto.polls

/** A user shown on a poll: id, name and photo address. */
data class Owner(val id: Int, val name: String, val photo: String?)
