package com.vk.im.engine.models.account

import com.vk.im.engine.models.ImageList

/** The current account's own profile. */
data class AccountInfo(
        val id: Int,
        val domain: String,
        val firstName: String,
        val lastName: String,
        val avatar: ImageList
)
