package com.vk.friends.recommendations

import com.dalsaza.lite.UserProfile

/** A row of the friends import: the header over the users found, or one found user to send a request to. */
class Item(val type: Type, val user: UserProfile?) {
    enum class Type { HEADER, REQUEST }
}
