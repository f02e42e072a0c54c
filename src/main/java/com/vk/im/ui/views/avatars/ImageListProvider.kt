/*
 * Maps a chat member to the image list of its profile in the given profiles info. It returns null
 * when no profile is found for that member.
 */
package com.vk.im.ui.views.avatars

import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesInfo

internal class ImageListProvider(private val info: ProfilesInfo) : (Member) -> ImageList? {
    override fun invoke(member: Member) = getImageList(member)

    private fun getImageList(member: Member): ImageList? {
        val profile = info.findProfile(member)
        return profile?.imageList
    }
}
