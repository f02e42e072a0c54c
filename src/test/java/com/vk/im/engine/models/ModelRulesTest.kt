/*
 * Checks two model rules. A dialog id built from a peer type and a number decodes back to the same
 * type and number, and a member id does the same for member types. A dialog id of zero decodes as
 * an unknown peer. A message history can update in place, replacing only the messages it already
 * holds, or it can merge, inserting new messages in weight order and taking expired marks from the
 * incoming map.
 */
package com.vk.im.engine.models

import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.MsgHistory
import com.vk.im.engine.utils.ImDialogsUtils
import com.vk.im.engine.utils.collection.IntArraySet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {

    @Test
    fun dialogAndMemberIdsKeepTheirTypeBothWays() {
        // Every type is paired with the same number 7, so a correct decode shows that the type is
        // kept in the id itself.
        for ((type, id) in listOf(PeerType.USER to 7, PeerType.CHAT to 7, PeerType.GROUP to 7, PeerType.EMAIL to 7)) {
            val dialogId = ImDialogsUtils.getDialogId(id, type)
            assertEquals(type, ImDialogsUtils.getPeerType(dialogId))
            assertEquals(id, ImDialogsUtils.getPeerId(dialogId))
        }
        // A chat's dialog id also converts straight back to the plain chat number.
        assertEquals(7, ImDialogsUtils.dialogIdToChatId(ImDialogsUtils.getDialogId(7, PeerType.CHAT)))
        for (type in listOf(MemberType.USER, MemberType.CONTACT, MemberType.GROUP, MemberType.EMAIL)) {
            val memberId = ImDialogsUtils.peerIdOf(type, 7)
            assertEquals(type, ImDialogsUtils.getMemberType(memberId))
            assertEquals(7, ImDialogsUtils.normalizeId(memberId))
        }
        assertEquals(PeerType.UNKNOWN, ImDialogsUtils.getPeerType(0))
    }

    /**
     * Builds a message from only a local id, a weight and an optional body; the weight decides
     * where merge places it.
     */
    private fun msg(localId: Int, weight: Long, body: String = "") = MsgFromUser().apply {
        this.localId = localId
        this.weight = Weight(weight)
        this.body = body
    }

    @Test
    fun historyMergeTakesNewerMsgsInWeightOrderAndUpdateOnlyReplaces() {
        // History of local ids 1 (weight 10) and 2 (weight 20), with 2 marked expired. Of the
        // positional flags, only hasHistoryBefore is asserted, and it is still true after the
        // merge.
        val history = MsgHistory(listOf(msg(1, 10), msg(2, 20, "old")), IntArraySet().apply { add(2) }, false, true, false, false)
        // Incoming map: a newer copy of message 2 and an unknown message 3 of weight 15, which is
        // marked expired.
        val fresh = EntityIntMap<Msg>(2).apply {
            cached.put(2, msg(2, 20, "new"))
            cached.put(3, msg(3, 15))
            markExpired(3)
        }

        // update runs on a copy, so the original history stays intact for the merge below. It
        // replaces message 2's body but does not add message 3.
        val updated = history.copy().apply { update(fresh) }
        assertEquals(listOf(1, 2), updated.list.map { it.localId })
        assertEquals("new", (updated.list[1] as MsgFromUser).body)

        // merge places message 3 by weight: 15 falls between 10 and 20, which gives the order 1,
        // 3, 2.
        history.merge(fresh)
        assertEquals(listOf(1, 3, 2), history.list.map { it.localId })
        // Message 2 arrived unexpired in the map, so its mark is cleared, while message 3 brings
        // its mark along.
        assertFalse(history.expired.contains(2))
        assertTrue(history.expired.contains(3))
        assertTrue(history.hasHistoryBefore)
    }
}
