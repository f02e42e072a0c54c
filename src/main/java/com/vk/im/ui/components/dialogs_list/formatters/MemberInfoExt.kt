/*
 * Looks up a sender's display text in a ProfilesSimpleInfo by id and member type, reading users,
 * emails and groups from their own maps.
 */
package com.vk.im.ui.components.dialogs_list.formatters

import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.users.User

internal fun ProfilesSimpleInfo.getMemberName(
		fromId: Int,
		memberType: MemberType
): String {
		// A missing entry, a null field or any other member type gives an empty string, never
		// null.
		return when (memberType) {

				MemberType.USER -> {
						users[fromId]?.name
				}

				MemberType.EMAIL -> {
						emails[fromId]?.title
				}

				MemberType.GROUP -> {
						groups[fromId]?.groupTitle
				}

				else -> ""
		} ?: ""
}

internal fun ProfilesSimpleInfo.getMemberTitle(
		fromId: Int,
		memberType: MemberType
): String {
		return when (memberType) {

				MemberType.USER -> {
						// Unlike getMemberName, users give shortName here; emails and groups give
						// the same text in both.
						users[fromId]?.shortName
				}

				MemberType.EMAIL -> {
						emails[fromId]?.title
				}

				MemberType.GROUP -> {
						groups[fromId]?.groupTitle
				}

				else -> ""
		} ?: ""
}
