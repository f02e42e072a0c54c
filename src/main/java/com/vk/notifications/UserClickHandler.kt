package com.vk.notifications

import com.dalsaza.lite.UserProfile
import com.vk.profile.ui.BaseProfileFragment

/** A tap on a source user opens the profile. */
class UserClickHandler(private val adapter: SourcesAdapter) : (UserProfile) -> Unit {
    override fun invoke(profile: UserProfile) {
        BaseProfileFragment.Builder(profile.uid).open(adapter.activity)
    }
}
