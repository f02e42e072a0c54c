/*
 * Messages are formatted through MsgToTextFormatter on the Robolectric application context, each
 * time with an empty profiles set and user 7 as the viewer, and the plain text is compared. The
 * forwarded-message and several-message cases check only how the text starts and ends. Each of
 * them carries a header beginning with an ellipsis and a comma, whose rest the tests leave
 * unchecked.
 */
package com.vk.im.ui.formatters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.attaches.AttachLink;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.MsgFromUser;
import com.vk.im.engine.models.messages.NestedMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** Messages copied as text: their text without mention markup, their attaches and their forwarded messages. */
@RunWith(RobolectricTestRunner.class)
public class MsgToTextFormatterTest {
    private final MsgToTextFormatter formatter = new MsgToTextFormatter(RuntimeEnvironment.getApplication());
    private final Member me = Member.fromUserId(7);

    /**
     * The sender is user 101, who has no profile in any of these tests.
     */
    private static MsgFromUser msg(String body) {
        MsgFromUser msg = new MsgFromUser();
        msg.setFrom(Member.fromUserId(101));
        msg.setBody(body);
        return msg;
    }

    @Test
    public void aMessageIsItsTextWithMentionsAsNamesThenItsAttach() {
        // The mention markup keeps only the text after the bar.
        MsgFromUser msg = msg("Ask [id5|Bob] about it");
        msg.getAttaches().add(new AttachLink("https://example.com", "Example", "A page", new com.vk.im.engine.models.ImageList()));
        // The link attach adds two lines after the text, its description and then its URL; its
        // title does not appear.
        assertEquals("Ask Bob about it\nA page\nhttps://example.com", formatter.format(msg, new ProfilesInfo(), me));
    }

    @Test
    public void forwardedMessagesFollowTheirMarkerIndentedAndADeletedMessagesTextIsLeftOut() {
        MsgFromUser msg = msg("Look");
        msg.getNestedMsgs().add(new NestedMsg(NestedMsg.Type.FWD, 3, Member.fromUserId(102), 0, "Old news",
                new java.util.ArrayList<>(), new java.util.ArrayList<>()));
        String text = formatter.format(msg, new ProfilesInfo(), me);
        // After the text come a blank line, the forward marker indented by two spaces, and the
        // header of the forwarded message.
        assertTrue(text, text.startsWith("Look\n\n  [1 forwarded message]\n\u2026, "));
        // The forwarded text ends the output with the same two-space indent.
        assertTrue(text, text.endsWith("\n  Old news"));

        MsgFromUser deleted = msg("Gone");
        deleted.setDeleted(true);
        // A message flagged deleted formats to an empty string, its text left out.
        assertEquals("", formatter.format(deleted, new ProfilesInfo(), me));
    }

    @Test
    public void severalMessagesEachGetAHeaderAndABlankLineBetween() {
        String text = formatter.format(Arrays.<Msg>asList(msg("One"), msg("Two")), new ProfilesInfo(), me);
        // Messages are joined by one blank line, so two messages split into exactly two parts,
        // each a header line and then its text.
        String[] parts = text.split("\n\n");
        assertEquals(text, 2, parts.length);
        assertTrue(text, parts[0].startsWith("\u2026, ") && parts[0].endsWith("\nOne"));
        assertTrue(text, parts[1].endsWith("\nTwo"));
        // An empty list formats to an empty string.
        assertEquals("", formatter.format(Collections.<Msg>emptyList(), new ProfilesInfo(), me));
    }
}
