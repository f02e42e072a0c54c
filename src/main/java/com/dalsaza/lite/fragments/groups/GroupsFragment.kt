package com.dalsaza.lite.fragments.groups

import android.content.Context
import com.vk.navigation.Navigator
import com.vk.profile.ui.community.CommunityPickerFragment

/** The user's communities: the list of CommunityPickerFragment (groups.get). */
object GroupsFragment {
    class Builder : Navigator(CommunityPickerFragment::class.java) {
        fun go(context: Context) = open(context)
    }
}
