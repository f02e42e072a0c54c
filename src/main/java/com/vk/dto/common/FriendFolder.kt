/*
 * Open, mutable folder with an id and a name; toString returns only the name.
 */
package com.vk.dto.common

open class FriendFolder {
    var folderId: Int = 0
    var name = ""

    override fun toString() = name
}
