package com.vk.profile.presenter

import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.vk.core.fragments.BaseFragment

/** A community profile's actions as its info rows call them. */
class CommunityPresenter(val fragment: BaseFragment, val profile: ExtendedCommunityProfile) {
    /** The community as an owner id (below zero). */
    fun profileId() = profile.profile.uid

    fun contactsSettings() = ContactsSettings(if (profile.contactsInfo.isNullOrEmpty()) 0 else 2, 0)

    /**
     * How the contacts and the calls show: 0 not at all, 2 as their rows; the calls (the VoIP engine is not
     * rebuilt) never show.
     */
    class ContactsSettings(private val contacts: Int, private val calls: Int) {
        fun contactsVisibility() = contacts
        fun callsVisibility() = calls
    }
}
