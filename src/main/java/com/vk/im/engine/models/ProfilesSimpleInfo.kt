package com.vk.im.engine.models

import android.util.SparseArray
import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.users.User

/** The profiles of dialog members by id, without the marks of what is missing or expired. */
data class ProfilesSimpleInfo(
        val users: SparseArray<User> = SparseArray(),
        val contacts: SparseArray<Contact> = SparseArray(),
        val emails: SparseArray<Email> = SparseArray(),
        val groups: SparseArray<Group> = SparseArray()
)
