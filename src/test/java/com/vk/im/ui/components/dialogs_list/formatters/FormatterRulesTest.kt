/*
 * One default formatter and a table of two user profiles produce dialog rows; the tests read each
 * row's plain text and, where marks matter, its spans. Dialog chatId plays a group chat, and
 * dialog 8 one whose id equals a user id. The search case passes tokens in a set order and checks
 * which one ends up marked in the sender's name.
 */
package com.vk.im.ui.components.dialogs_list.formatters

import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.DraftMsg
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.users.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rows' prefixes: the draft label, the sender only in a group chat that is no channel, and the search token marked in the sender. */
@RunWith(RobolectricTestRunner::class)
class FormatterRulesTest {
    private val formatter = Formatter.Default()
    private val chatId = 2000000001
    /**
     * Only users 8 and 7 have profiles. User 8 has a first and a last name, user 7 a first name
     * only, and sender 9 has none.
     */
    private val profiles = ProfilesSimpleInfo().apply {
        users.put(8, User(id = 8, firstNameNom = "Anna", lastNameNom = "Lee"))
        users.put(7, User(id = 7, firstNameNom = "Max"))
    }

    /**
     * The message is incoming unless out is set, and this helper always makes the sender a user
     * member.
     */
    private fun msg(dialogId: Int, fromId: Int, text: String, out: Boolean = false) = MsgFromUser().apply {
        this.dialogId = dialogId
        from = Member(MemberType.USER, fromId)
        body = text
        isOut = out
    }

    private fun dialog(id: Int) = Dialog().apply { this.id = id }

    @Test
    fun aDraftWinsOverTheMessageAndItsLabelIsColoured() {
        // The dialog holds a draft while its last message says something else; the row shows the
        // draft.
        val dialog = dialog(chatId).apply { draft = DraftMsg(body = "Unsent") }
        val text = formatter.formatBody(dialog, msg(chatId, 8, "Hello"), profiles) as Spanned
        assertEquals("Draft: Unsent", text.toString())
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        // The coloured span covers characters 0 to 6: the word Draft with its colon, but not the
        // space after it.
        assertEquals(0 to 6, text.getSpanStart(span) to text.getSpanEnd(span))
    }

    @Test
    fun theSenderShowsInAGroupChatOnlyAndOwnMessagesAsYou() {
        // In the group chat only the sender's first name prefixes the text, although a last name
        // is known.
        assertEquals("Anna: Hello", formatter.formatBody(dialog(chatId), msg(chatId, 8, "Hello"), profiles).toString())
        // An outgoing message gets the You prefix even in dialog 8.
        assertEquals("You: Bye", formatter.formatBody(dialog(8), msg(8, 7, "Bye", out = true), profiles).toString())
        // An incoming message in dialog 8 gets no prefix.
        assertEquals("Hello", formatter.formatBody(dialog(8), msg(8, 8, "Hello"), profiles).toString())
        // Sender 9 has no profile in the table, and the text comes back without a prefix.
        assertEquals("Hello", formatter.formatBody(dialog(chatId), msg(chatId, 9, "Hello"), profiles).toString())
        // Marking the same chat as a channel drops the prefix that this message got above.
        val channel = dialog(chatId).apply { chatSettings = ChatSettings(title = "News", isChannel = true) }
        assertEquals("Hello", formatter.formatBody(channel, msg(chatId, 8, "Hello"), profiles).toString())
    }

    @Test
    fun aFoundMessageMarksTheFirstLongTokenInItsSender() {
        val found = msg(chatId, 8, "see you")
        // The found row shows the sender's full name. Of the tokens, "an" is not marked although
        // it occurs, and "lee" is, ahead of "ann", which occurs earlier in the name; only one span
        // results.
        val text = formatter.formatFound(found, found, profiles, listOf("an", "lee", "ann")) as Spanned
        assertEquals("Anna Lee: see you", text.toString())
        val span = text.getSpans(0, text.length, BackgroundColorSpan::class.java).single()
        // Characters 5 to 8 are the last name, which matches "lee" regardless of case.
        assertEquals(5 to 8, text.getSpanStart(span) to text.getSpanEnd(span))
        // In dialog 8 the found row has no sender prefix and shows the text alone.
        assertEquals("see you", formatter.formatFound(msg(8, 8, "see you"), msg(8, 8, "see you"), profiles, listOf("ann")).toString())
    }
}
