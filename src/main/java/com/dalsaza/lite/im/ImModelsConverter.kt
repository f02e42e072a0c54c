package com.dalsaza.lite.im

import com.dalsaza.lite.UserProfile
import com.vk.im.engine.models.Image
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.users.User

/** The app's models as the messages engine's. */
object ImModelsConverter {
    /** A user of the app as the engine's user: the id, the full name and the photo. */
    @JvmStatic
    fun convert(profile: UserProfile): User = User(
        id = profile.uid,
        firstNameNom = profile.fullName.orEmpty(),
        avatar = ImageList(listOfNotNull(profile.photo).map { Image(url = it) }))
}
