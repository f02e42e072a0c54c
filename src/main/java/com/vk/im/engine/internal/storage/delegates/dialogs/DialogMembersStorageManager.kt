package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.CacheEnvironment
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.dialogs.DialogMembersList

/** The cache's dialog_members: who is in a chat, with the sync phase they were stored in. */
class DialogMembersStorageManager(private val env: CacheEnvironment) {

    /** The stored members and their phase, or null when the dialog's members were never stored. */
    fun getMembers(dialogId: Int): Pair<DialogMembersList, Int>? {
        val phase = env.database.rawQuery("SELECT phase_id FROM dialog_members_meta WHERE dialog_id = ?", arrayOf(dialogId.toString())).use {
            if (it.moveToFirst()) it.getInt(0) else null
        } ?: return null
        val members = ArrayList<Member>()
        env.database.rawQuery("SELECT member_type, member_id FROM dialog_members WHERE dialog_id = ? ORDER BY join_date, member_id",
            arrayOf(dialogId.toString())).use {
            while (it.moveToNext()) members.add(Member(MemberType.fromInt(it.getInt(0)), it.getInt(1)))
        }
        return DialogMembersList(members) to phase
    }

    fun putMembers(dialogId: Int, members: List<DialogMemberRow>, phaseId: Int) {
        val db = env.database
        db.execSQL("DELETE FROM dialog_members WHERE dialog_id = ?", arrayOf<Any?>(dialogId))
        for (m in members) {
            db.execSQL("REPLACE INTO dialog_members (dialog_id, member_type, member_id, invited_by_type, invited_by_id, join_date, is_admin, can_kick) VALUES (?,?,?,?,?,?,?,?)",
                arrayOf<Any?>(dialogId, m.member.type.typeAsInt, m.member.id, m.invitedBy.type.typeAsInt, m.invitedBy.id, m.joinDate,
                    if (m.isAdmin) 1 else 0, if (m.canKick) 1 else 0))
        }
        db.execSQL("REPLACE INTO dialog_members_meta (dialog_id, phase_id) VALUES (?, ?)", arrayOf<Any?>(dialogId, phaseId))
    }

    /** A member as the server lists it in a chat. */
    data class DialogMemberRow(val member: Member, val invitedBy: Member, val joinDate: Long, val isAdmin: Boolean, val canKick: Boolean)
}
