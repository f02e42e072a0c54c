/*
 * Rich models are round-tripped through the two paths they support, the byte-array stream of
 * Serializer and an Android Parcel. Each copy must be a different object that compares equal to
 * the original. The fixtures are a user message with five attach kinds and a nested reply; a
 * dialog with chat settings, a pinned message, a bot keyboard and a draft; that dialog wrapped
 * with its profiles; and a profiles set with expired and missed marks. Individual fields and
 * derived values on the copies are checked as well, such as attach sync state, keyboard spans and
 * display names.
 */
package com.vk.im.engine.models

import android.os.Parcel
import com.vk.core.serialize.Serializer
import com.vk.dto.polls.Poll
import com.vk.im.engine.models.attaches.AttachCall
import com.vk.im.engine.models.attaches.AttachDoc
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.attaches.AttachPoll
import com.vk.im.engine.models.attaches.AttachSticker
import com.vk.im.engine.models.attaches.AttachSyncState
import com.vk.im.engine.models.conversations.BotButton
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.conversations.ButtonColor
import com.vk.im.engine.models.conversations.ButtonType
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.messages.DraftMsg
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.engine.models.messages.PinnedMsg
import com.vk.im.engine.models.users.User
import com.vk.im.engine.models.users.UserSex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelsSerializerTest {
    /**
     * Shared sender and avatar list reused across the fixtures. The avatar holds a 50 and a 200
     * pixel size, so picking an image has a choice to make.
     */
    private val ann = Member.fromUserId(3)
    private val avatar = ImageList(listOf(Image(50, 50, "a50.png"), Image(200, 200, "a200.png")))

    /**
     * Writes the model to bytes and reads it back with this test's class loader; the result is
     * cast back to T.
     */
    private fun <T : Serializer.StreamParcelable> viaStream(model: T): T {
        @Suppress("UNCHECKED_CAST")
        return Serializer.fromByteArray(Serializer.toByteArray(model), javaClass.classLoader) as T
    }

    /**
     * Rewinding to position 0 makes the read start at the first byte written; without it the read
     * would begin after the data. The !! fails the test on a null read, and the parcel is recycled
     * before returning.
     */
    private fun <T : Serializer.StreamParcelable> viaParcel(model: T): T {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(model, 0)
        parcel.setDataPosition(0)
        val back = parcel.readParcelable<T>(javaClass.classLoader)!!
        parcel.recycle()
        return back
    }

    /**
     * Attaches are added in the fixed order image, doc, link, call, poll, so the checks address
     * them by index 0 to 4. The nested reply carries one sticker of its own.
     */
    private fun msgWithAttaches(): MsgFromUser {
        // The local id and the uploading sync state set here must come back unchanged.
        val image = AttachImage(10, 3, "key", avatar).apply {
            localId = 7
            syncState = AttachSyncState.UPLOADING
        }
        val reply = NestedMsg(NestedMsg.Type.REPLY, 40, Member(MemberType.GROUP, 5), 1000L, "earlier",
                arrayListOf(AttachSticker(Sticker(9, avatar, ImageList(), "anim.json"))))
        return MsgFromUser().apply {
            localId = 12
            vkId = 41
            dialogId = 2000000001
            time = 2000L
            from = ann
            weight = Weight(41)
            body = "look"
            isOut = true
            attaches.addAll(listOf(image, AttachDoc(11, 3, "k2", "report.pdf", 2048, "pdf", "http://h/d"),
                    AttachLink("http://h/l", "Title", "Text", avatar),
                    AttachCall(ann, Member.fromUserId(4), CallState.DECLINED, 0),
                    AttachPoll(Poll(77, -5, listOf(3, 4), null))))
            nestedMsgs.add(reply)
        }
    }

    @Test
    fun msgWithAttachesAndNestedMsgsSurvivesStreamAndParcel() {
        val msg = msgWithAttaches()
        // The same assertions run on the stream copy and on the parcel copy.
        for (back in listOf(viaStream(msg), viaParcel(msg))) {
            assertNotSame(msg, back)
            assertEquals(msg, back)
            val image = back.attaches[0] as AttachImage
            assertEquals(7, image.localId)
            assertEquals(AttachSyncState.UPLOADING, image.syncState)
            // pickImage returns the 200 pixel entry here, not the 50 pixel one.
            assertEquals("a200.png", image.images.pickImage()!!.url)
            assertEquals(CallState.DECLINED, (back.attaches[3] as AttachCall).state)
            assertEquals(listOf(3, 4), (back.attaches[4] as AttachPoll).poll.ownerIds)
            assertEquals(40, back.replyMsg!!.vkId)
            // Six attaches against the five added directly: with true, the count also takes in the
            // sticker inside the nested reply.
            assertEquals(6, back.getAttaches(true).size)
            // This holds because 40 is the nested reply's id; the message's own id is 41.
            assertTrue(back.containsContent(40, false))
        }
    }

    @Test
    fun dialogWithPinnedMsgKeyboardAndDraftSurvivesRoundTrip() {
        val dialog = Dialog().apply {
            id = 2000000001
            weight = Weight(99)
            lastMsgId = 41
            countUnread = 2
            notificationsIsUseSound = false
            chatSettings = ChatSettings("Chat", avatar, ann, 3, listOf(ann, Member(MemberType.GROUP, 5)), canInvite = true)
            pinnedMsg = PinnedMsg(41, 5, ann, 2000L, "Chat", "look", arrayListOf(AttachLink("http://h/l")))
            isPinnedMsgVisible = true
            // Two rows: a Yes and No pair, then one location button whose last argument, 2, is
            // expected back as its span.
            keyboard = BotKeyboard(Member(MemberType.GROUP, 5), true, 2, listOf(
                    listOf(BotButton("Yes", ButtonType.TEXT, null, "{}", ButtonColor.POSITIVE),
                            BotButton("No", ButtonType.TEXT, null, "{}", ButtonColor.NEGATIVE)),
                    listOf(BotButton("Where", ButtonType.LOCATION, "pin.png", "{}", ButtonColor.DEFAULT, 2))))
            draft = DraftMsg(3000L, "draft", listOf(AttachLink("http://h/x")), 40, listOf(38, 39))
            msgRequestStatus = MsgRequestStatus.PENDING
            mentionMsgIds = listOf(30, 35)
        }
        // The bare dialog takes only the stream path; the parcel path is covered through DialogExt
        // below.
        val back = viaStream(dialog)
        assertEquals(dialog, back)
        // getRow numbers rows from 1, so row 1 is the Yes and No pair and row 2 holds the location
        // button.
        assertEquals("No", back.keyboard!!.getRow(1)[1].text)
        assertEquals(2, back.keyboard!!.getRow(2)[0].span)

        // The profiles hold only user 3, the same member that fixtures name as sender, creator and
        // pinned-message author, with just a nominative first name.
        val profiles = ProfilesInfo(listOf(User(3, firstNameNom = "Ann")), emptyList(), emptyList())
        val ext = viaParcel(DialogExt(EntityWithId(dialog.id, dialog, true), profiles))
        assertEquals(dialog, ext.dialog)
        // findProfile resolves the member to user 3, and with no last name set the name is the
        // first name alone.
        assertEquals("Ann", (ext.profiles.findProfile(ann) as User).name)
    }

    @Test
    fun profilesInfoKeepsUsersGroupsAndTheirMarks() {
        // A user with most optional fields filled, so equality after the round trip covers them
        // too.
        val user = User(3, 8, "Annie", "ann", UserSex.FEMALE, avatar, verified = true, online = Online.MOBILE,
                lastSeen = 1700L, firstNameNom = "Ann", lastNameNom = "Lee", mobilePhone = "+100")
        val group = Group(5, "Club", "club", avatar, answerMinutes = 15)
        val info = ProfilesInfo(listOf(user, User(4)), emptyList(), listOf(group))
        // User 4 is marked expired and group 6 missed; hasExpired and hasMissing below must still
        // see these marks after the round trip.
        info.users.markExpired(4)
        info.groups.markMissed(6)

        val back = viaStream(info)
        assertEquals(info, back)
        assertEquals(user, back.getProfile(3))
        // getProfile looks groups up by negative id, so -5 finds group 5.
        assertEquals(group, back.getProfile(-5))
        // The cached group is passed to the Group constructor, and the new copy still reports 15.
        assertEquals(15, Group(back.groups.getCached(5)!!).answerMinutes)
        assertTrue(back.hasExpired() && back.hasMissing())
        // The name joins the nominative first and last names with one space.
        assertEquals("Ann Lee", back.users.getCached(3)!!.name)
    }
}
