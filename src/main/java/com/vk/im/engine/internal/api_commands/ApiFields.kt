package com.vk.im.engine.internal.api_commands

/**
 * Различные поля, которыйе используются при обращении к API
 */
internal class ApiFields {
    companion object {
        /**
         * Every whitespace character, newlines and indentation included, is removed, so the API
         * gets "first_name,first_name_acc,last_name,..." as one list.
         */
        val userFields: String = """
            first_name,first_name_acc,last_name,last_name_acc,screen_name,
            photo_50,photo_100,photo_200,photo_400,sex,verified,domain,blacklisted,blacklisted_by_me,
            online,online_mobile,online_vk_mobile,last_seen,can_call,is_service,friend_status,contacts,
            is_messages_blocked
            """.replace("\\s".toRegex(), "")

        /**
         * The result is "verified,screen_name,is_messages_blocked,online_status".
         */
        val compactUserFields: String = """
            verified,screen_name,is_messages_blocked,online_status
            """.replace("\\s".toRegex(), "")

        /** The fields of a group that the messages show: its kind, photos and answer time. */
        const val GROUP_COMPACT = "type,verified,screen_name,is_closed,can_message,online_status"
    }
}
