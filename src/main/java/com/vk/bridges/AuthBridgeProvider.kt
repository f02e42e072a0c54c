package com.vk.bridges

import com.dalsaza.lite.auth.VKAccountManager

/** The signed-in account, as the app's screens ask for it. */
object AuthBridgeProvider {
    interface AuthBridge {
        fun currentUserId(): Int
    }

    private val bridge = object : AuthBridge {
        override fun currentUserId() = VKAccountManager.getCurrent().uid
    }

    @JvmStatic
    fun get(): AuthBridge = bridge
}
