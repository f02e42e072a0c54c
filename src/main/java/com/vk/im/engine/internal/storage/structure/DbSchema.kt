/*
 * Creates the local SQLite schema that the messaging engine stores its users, contacts, groups,
 * dialogs, messages, search data, key-value pairs, generated ids, uploads and queue state in. A
 * single multi-statement DDL script is normalized by SqlUtils.normalizeSql, cut on ';' into single
 * statements, and each statement is run in script order against the database passed in. Nothing is
 * kept between calls: the database handle is the only input and the only thing changed. No
 * transaction is opened here, so whether a failed run leaves earlier tables behind depends on how
 * the caller wraps the call.
 */
package com.vk.im.engine.internal.storage.structure

import com.vk.core.sqlite.SqlUtils
import org.sqlite.database.sqlite.SQLiteDatabase

/**
 * Holds no fields, so nothing carries over between calls and every result lives in the database
 * passed to createSchema. The schema keeps these rules. message_attaches,
 * dialog_pinned_msg_attaches, resumable_upload and groups_msg_receive_pending declare no primary
 * key, so duplicate rows are accepted there. dialog_members rejects a second row with the same
 * dialog_id, member_type and member_id. Each NOT NULL PRIMARY KEY column refuses both NULL and a
 * repeated value. contacts is keyed by the phone text, so two rows with the same phone string
 * collide, while the same id under different phones does not.
 */
object DbSchema {
    /**
     * Expects a database that has none of these objects yet. Every statement is a plain CREATE
     * without IF NOT EXISTS, so a second run on the same database fails at the first statement,
     * the users table, because SQLite reports that it already exists. Because messages.is_hidden
     * is nullable, a row stored with is_hidden NULL is left out of idx_messages_dialog_latest,
     * since NULL = 0 is not true. In both FTS4 tables every column is full-text indexed, so a
     * MATCH on messages_search without a column filter also searches the text of local_id.
     */
    fun createSchema(db: SQLiteDatabase) {
        // The script is cut on every ';', so no statement may contain a semicolon, not even inside
        // a string literal, or it splits into broken pieces. The blank filter drops the empty tail
        // after the last ';'. Each CREATE INDEX follows its own table and must stay after it. In
        // SQLite a column declared INT ... PRIMARY KEY is not a rowid alias. Only
        // integer_generator's INTEGER PRIMARY KEY AUTOINCREMENT is one, so its ids keep growing
        // and are never reused after rows are deleted. idx_messages_dialog_latest is a partial
        // index, and the planner uses it only for queries that also filter on is_hidden = 0.
        // normalizeSql joins the script into one line, so it holds no SQL comments: in dialogs,
        // msg_request_status_desired is used internally for performance in queries by index;
        // peers_search is an FTS4 table where docid is the dialog id and all other fields are text.
        val ddl = SqlUtils.normalizeSql(
            """

        CREATE TABLE users (
            id INT NOT NULL PRIMARY KEY,
            contact_id INT,
            contact_name TEXT,
            domain TEXT NOT NULL,
            sex INT NOT NULL,
            avatar BLOB,
            blocked INT NOT NULL,
            blocked_by_me INT NOT NULL,
            deactivated INT NOT NULL,
            verified INT NOT NULL,
            online INT NOT NULL,
            last_seen INT NOT NULL,
            first_name_nom TEXT NOT NULL,
            last_name_nom TEXT NOT NULL,
            first_name_acc TEXT NOT NULL,
            last_name_acc TEXT NOT NULL,
            can_call INT NOT NULL,
            is_service INT NOT NULL,
            sync_time INT NOT NULL,
            friend_status INT NOT NULL,
            mobile_phone TEXT NOT NULL,
            is_closed INT NOT NULL,
            can_access_closed INT NOT NULL
        );
        CREATE INDEX idx_users_friend_status ON users(friend_status);
        CREATE INDEX idx_users_contact_id ON users(contact_id);
        CREATE INDEX idx_users_mobile_phone ON users(mobile_phone);
        CREATE INDEX idx_users_deactivated ON users(deactivated);

        CREATE TABLE contacts(
            phone TEXT NOT NULL PRIMARY KEY,
            id INT NOT NULL,
            local_phone TEXT NOT NULL,
            name TEXT NOT NULL,
            local_name TEXT NOT NULL,
            user_id INT,
            device_local_id TEXT,
            new_user INT NOT NULL,
            new_user_pending INT,
            sync_time INT NOT NULL
        );
        CREATE INDEX idx_contacts_id ON contacts(id);
        CREATE INDEX idx_contacts_device_local_id ON contacts(device_local_id);
        CREATE INDEX idx_contacts_name ON contacts(name);
        CREATE INDEX idx_contacts_user_id ON contacts(user_id);

        CREATE TABLE emails(
            id INT NOT NULL PRIMARY KEY,
            email TEXT NOT NULL
        );


        CREATE TABLE groups (
            id INT NOT NULL PRIMARY KEY,
            title TEXT NOT NULL,
            domain TEXT NOT NULL,
            avatar BLOB,
            type INT NOT NULL,
            is_verified INT NOT NULL,
            is_msg_receive_enabled INT NOT NULL,
            sync_time INT NOT NULL,
            online_status INT NOT NULL,
            answer_minutes INT NOT NULL
        );

        CREATE TABLE groups_msg_receive_pending (
            group_id INT NOT NULL,
            is_msg_receive_enabled INT NOT NULL,
            version INT NOT NULL
        );


        CREATE TABLE dialogs (
            id INT NOT NULL PRIMARY KEY,
            read_till_in_msg_vk_id INT NOT NULL,
            read_till_out_msg_vk_id INT NOT NULL,
            last_msg_vk_id INT NOT NULL,
            count_unread INT NOT NULL,
            push_server_is_use_sound INT NOT NULL,
            push_server_disabled_until INT NOT NULL,
            push_local_is_use_sound INT,
            push_local_disabled_until INT,
            write_permission INT NULL,
            can_send_money INT NOT NULL,
            can_receive_money INT NOT NULL,
            pinned_msg_visible INT NOT NULL,
            pinned_msg_exists INT NOT NULL,
            pinned_msg_vk_id INT,
            pinned_msg_cnv_msg_id INT,
            pinned_msg_from_type INT,
            pinned_msg_from_id INT,
            pinned_msg_time INT,
            pinned_msg_title TEXT,
            pinned_msg_body TEXT,
            pinned_msg_attaches BLOB,
            pinned_msg_nested BLOB,
            bar_exists INT NOT NULL,
            bar_name TEXT,
            bar_text TEXT,
            bar_icon TEXT,
            bar_buttons BLOB,
            chat_settings_exists INT NOT NULL,
            chat_settings_title TEXT,
            chat_settings_avatar BLOB,
            chat_settings_owner_type INT,
            chat_settings_owner_id INT,
            chat_settings_members_count INT,
            chat_settings_members_active BLOB,
            chat_settings_is_channel INT,
            chat_settings_is_kicked INT,
            chat_settings_is_left INT,
            chat_settings_can_invite INT,
            chat_settings_can_change_info INT,
            chat_settings_can_change_pinned_msg INT,
            chat_settings_can_promote_users INT,
            keyboard_exists INT NOT NULL,
            keyboard_author_type INT,
            keyboard_author_id INT,
            keyboard_one_time INT,
            keyboard_column_count INT,
            keyboard_buttons BLOB,
            keyboard_visible INT,
            pending_read_till_in_msg_vk_id INT,
            pending_count_unread INT,
            draft_msg BLOB,
            msg_request_status INT NOT NULL,
            msg_request_status_pending INT,
            msg_request_status_desired INT NOT NULL,
            unread_mention_msg_vk_ids BLOB,
            phase_id INT NOT NULL
        );
        CREATE INDEX idx_dialogs_pending_count_unread ON dialogs(pending_count_unread);
        CREATE INDEX idx_dialogs_msg_request_status_pending ON dialogs(msg_request_status_pending);
        CREATE INDEX idx_dialogs_filter ON dialogs(msg_request_status_desired,count_unread,id);

        CREATE TABLE dialog_pinned_msg_attaches (
            dialog_id INT NOT NULL,
            attach_local_id INT NOT NULL,
            content_type INT NOT NULL,
            content_id INT NOT NULL,
            content_owner_id INT NOT NULL
        );
        CREATE INDEX idx_dialog_pinned_msg_attaches_dialog_id ON dialog_pinned_msg_attaches(dialog_id);
        CREATE INDEX idx_dialog_pinned_msg_attaches_find_by_content ON dialog_pinned_msg_attaches(content_type,content_id,content_owner_id);

        CREATE TABLE dialogs_history_meta(
            filter_id INT NOT NULL PRIMARY KEY,
            oldest_weight INT NOT NULL,
            fully_fetched INT NOT NULL,
            phase_id INT NOT NULL
        );

        CREATE TABLE dialogs_history_count(
            filter_id INT NOT NULL PRIMARY KEY,
            count INT NOT NULL,
            phase_id INT NOT NULL
        );

        CREATE TABLE dialog_members(
            dialog_id INT NOT NULL,
            member_type INT NOT NULL,
            member_id INT NOT NULL,
            invited_by_type INT NOT NULL,
            invited_by_id INT NOT NULL,
            join_date INT NOT NULL,
            is_admin INT NOT NULL,
            can_kick INT NOT NULL,
            PRIMARY KEY (dialog_id, member_type, member_id)
        );

        CREATE TABLE dialog_members_meta(
            dialog_id INT NOT NULL PRIMARY KEY,
            phase_id INT NOT NULL
        );


        CREATE VIRTUAL TABLE peers_search USING fts4 (
            member_type,
            member_id,
            is_from_search,
            title,
            domain,
            hint_position
        );


        CREATE TABLE messages (
            local_id INT NOT NULL PRIMARY KEY,
            vk_id INT NOT NULL,
            dialog_id INT NOT NULL,
            cnv_msg_id INT NOT NULL,
            random_id INT NOT NULL,
            time INT NOT NULL,
            weight INT NOT NULL,
            from_member_type INT NOT NULL,
            from_member_id INT NOT NULL,
            is_incoming INT NOT NULL,
            is_important INT,
            is_hidden INT,
            is_edited INT,
            sync_state INT NOT NULL,
            has_space_before INT NOT NULL,
            has_space_after INT NOT NULL,
            phase_id INT NOT NULL,
            type INT NOT NULL,
            title TEXT,
            avatar BLOB,
            member_type INT,
            member_id INT,
            body TEXT,
            payload TEXT,
            attach BLOB,
            nested BLOB,
            ref TEXT,
            ref_source TEXT
        );
        CREATE INDEX idx_messages_vk_id ON messages(vk_id);
        CREATE INDEX idx_messages_cnv_msg_id ON messages(cnv_msg_id);
        CREATE INDEX idx_messages_random_id ON messages(random_id);
        CREATE INDEX idx_messages_weight ON messages(weight);
        CREATE INDEX idx_messages_sync_state ON messages(sync_state,dialog_id);
        CREATE INDEX idx_messages_from ON messages(from_member_type,from_member_id);
        CREATE INDEX idx_messages_dialog_weight ON messages(dialog_id,weight);
        CREATE INDEX idx_messages_dialog_vk_id ON messages(dialog_id, vk_id);
        CREATE INDEX idx_messages_dialog_incoming_count ON messages(dialog_id,is_incoming,vk_id);
        CREATE INDEX idx_messages_dialog_latest ON messages(dialog_id,is_hidden,weight) WHERE is_hidden = 0;

        CREATE VIRTUAL TABLE messages_search USING fts4 (local_id, body);

        CREATE TABLE message_attaches (
            msg_local_id INT NOT NULL,
            attach_local_id INT NOT NULL,
            content_type INT NOT NULL,
            content_id INT NOT NULL,
            content_owner_id INT NOT NULL
        );
        CREATE INDEX idx_message_attaches_msg_local_id ON message_attaches(msg_local_id);
        CREATE INDEX idx_message_attaches_attach_local_id ON message_attaches(attach_local_id);
        CREATE INDEX idx_message_attaches_find_by_content ON message_attaches(content_type,content_id,content_owner_id);

        CREATE TABLE messages_history_meta (
            dialog_id INT NOT NULL PRIMARY KEY,
            server_is_empty_value INT,
            server_is_empty_phase INT
        );


        CREATE TABLE key_value (
            key TEXT NOT NULL PRIMARY KEY,
            value_simple TEXT,
            value_blob BLOB
        );

        CREATE TABLE integer_generator (
            id INTEGER PRIMARY KEY AUTOINCREMENT
        );

        CREATE TABLE resumable_upload (
            attach_local_id INT NOT NULL,
            target_file TEXT NOT NULL,
            target_file_removable INT NOT NULL,
            is_prepared INT NOT NULL,
            content_filename TEXT NOT NULL,
            content_type TEXT NOT NULL,
            session_id TEXT NOT NULL,
            bytes_uploaded INT NOT NULL,
            bytes_total INT NOT NULL
        );

        CREATE TABLE queue_access(
            queue_id TEXT NOT NULL PRIMARY KEY,
            key TEXT NOT NULL,
            ts INT NOT NULL,
            update_time INT NOT NULL
        );

        """
        ).split(';').filter { it.isBlank().not() }
        // The script ends 46 statements with ';' (20 tables and 26 indexes), so the split gives 47
        // pieces and the blank filter leaves 46 for this loop. execSQL takes one statement per
        // call, which is why the script is not passed whole. The composite indexes are built for
        // queries that constrain their leading columns. For example, idx_dialogs_filter fits a
        // filter on msg_request_status_desired, optionally with count_unread, but not a filter on
        // count_unread alone.
        for (query in ddl) {
            // If a statement throws, the exception leaves the loop and none of the later
            // statements run. With 46 statements, a failure at the 13th leaves the first 12
            // applied unless a transaction opened by the caller rolls them back.
            db.execSQL(query)
        }
    }
}
