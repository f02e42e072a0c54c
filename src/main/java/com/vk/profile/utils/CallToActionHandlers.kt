package com.vk.profile.utils

import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.vk.core.util.ToastUtils
import com.vk.profile.tracker.ProfileTracker

/** No app opens the call-to-action's intent. */
object IntentErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) = ToastUtils.show(R.string.cannot_open_link_error)
}

/** No app dials the call-to-action's phone. */
object DialErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) = ToastUtils.show(R.string.cannot_dial_error)
}

/** The user confirmed the call of the community's call-to-action. */
class CallAction(private val profile: ExtendedCommunityProfile, private val source: String) : () -> Unit {
    override fun invoke() = ProfileTracker.trackAction("vk_call_confirm", profile.profile.uid, source)
}
