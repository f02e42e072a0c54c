package com.vk.profile.ui.header

import android.content.Context
import android.view.View
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedUserProfile
import com.vk.core.util.getDrawableCompat

/** A user's profile header: round avatar, name with the verified mark, online state and the profile's buttons. */
class UserHeaderView(context: Context) : BaseHeaderView(context) {
    override val avatarStub: Int get() = 2131231512
    override val avatarPlaceholder: Int get() = R.drawable.profile_avatar_placeholder
    override val avatarPlaceholderInCircle: Int get() = R.drawable.profile_avatar_placeholder_circle
    override val layoutId: Int get() = R.layout.profile_header_user

    fun bind(profile: ExtendedUserProfile) {
        setCircleAvatar(true)
        applyPlaceholder()
        if (profile.profile.photo != null) profilePhoto.load(profile.profile.photo)
        profileName.text = profile.profile.fullName
        if (profile.verified) setVerifiedName(context.getDrawableCompat(2131231555)!!)
        lastSeen?.visibility = if (profile.online) View.VISIBLE else View.GONE
        lastSeen?.setText(R.string.profile_online)
        setButtons(arrayListOf(ButtonHolder(R.string.profile_details, TAG_DETAILS)))
    }

    companion object {
        const val TAG_DETAILS = "details"

        @JvmStatic
        fun create(context: Context) = UserHeaderView(context)
    }
}
