package com.vk.voip

import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.vk.core.util.ToastUtils

/** The app's calls: the VoIP engine is not rebuilt (stubs/voip2), so a call says that calls are not available. */
object VoipViewModel {
    fun startCall(profile: UserProfile, source: String) {
        ToastUtils.show(R.string.voip_unavailable)
    }
}
