package com.vk.auth.api

import com.dalsaza.lite.auth.VKAccountManager

object VKAccountUtils {
    /** Whether the account can send money to the profile: anyone but itself. */
    @JvmStatic
    fun canTransferMoney(profileId: Int) = profileId != VKAccountManager.getCurrent().uid
}
