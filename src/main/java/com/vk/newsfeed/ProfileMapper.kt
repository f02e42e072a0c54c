/*
 * RxJava function turning a UserProfile into a MentionProfile; the third argument is always empty,
 * and a null photo or domain gets a fixed image or empty string.
 */
package com.vk.newsfeed

import com.vk.mentions.MentionProfile
import com.dalsaza.lite.UserProfile
import io.reactivex.functions.Function

object ProfileMapper : Function<UserProfile, MentionProfile> {
    override fun apply(profile: UserProfile): MentionProfile =
            MentionProfile(
                    profile.uid,
                    profile.fullName,
                    "",
                    profile.photo ?: "https://vk.com/images/community_100.png",
                    profile.domain ?: ""
            )
}
