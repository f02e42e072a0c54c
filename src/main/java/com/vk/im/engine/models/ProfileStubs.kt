/*
 * Gives fixed fallback values for profile properties. Only getPeerId, getNameInCase,
 * getNameInCaseFull and isWithId read the profile. Every other method returns the same constant
 * for any input.
 */
package com.vk.im.engine.models

import com.vk.im.engine.models.users.UserNameCase
import com.vk.im.engine.models.users.UserSex
import com.vk.im.engine.utils.ImDialogsUtils

/**
 * Заглушки для нереализованных свойств профиля.
 */
object ProfileStubs {

    /**
     * Builds the peer id from the profile's own getMemberType and localId, not from this object's
     * getMemberType, which always gives UNKNOWN.
     */
    fun getPeerId(profile: Profile): Int {
        return ImDialogsUtils.peerIdOf(profile.getMemberType(), profile.localId)
    }

    /**
     * The case argument is ignored, so every case yields the same plain name.
     */
    fun getNameInCase(profile: Profile, case: UserNameCase): String {
        return profile.name
    }

    fun getMemberType(profile: Profile): MemberType {
        return MemberType.UNKNOWN
    }

    fun getNameInCaseFull(profile: Profile, case: UserNameCase): String {
        return profile.name
    }

    fun getStatusText(profile: Profile): String {
        return ""
    }

    fun getNameInCaseEmpty(profile: Profile, case: UserNameCase): String {
        return ""
    }

    fun getSex(profile: Profile): UserSex {
        return UserSex.UNKNOWN
    }

    /**
     * Returns the shared instance from ProfileHolder, so every caller gets the same ImageList
     * object.
     */
    fun getImages(profile: Profile): ImageList {
        return ProfileHolder.emptyImages
    }

    fun isOnlineHidden(profile: Profile): Boolean {
        return false
    }

    fun isBlocked(profile: Profile): Boolean {
        return false
    }

    fun isDeleted(profile: Profile): Boolean {
        return false
    }

    fun getOnline(profile: Profile): Online {
        return Online.NONE
    }

    fun getLastSeen(profile: Profile): Long {
        return 0
    }

    fun isFriend(profile: Profile): Boolean {
        return false
    }

    fun isWithId(profile: Profile): Boolean {
        return profile.hasId()
    }
}
