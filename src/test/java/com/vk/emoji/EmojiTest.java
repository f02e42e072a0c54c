/*
 * Checks that replaceEmoji marks each emoji with one EmojiSpan over all of its UTF-16 units and
 * returns plain text unchanged.
 */
package com.vk.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiTest {
    @Test
    public void eachEmojiGetsOneSpanOverItsWholeSequence() {
        String text = "Hi \uD83D\uDE00 ok \uD83D\uDC4D\uD83C\uDFFD!";
        Spanned spanned = (Spanned) Emoji.getInstance().replaceEmoji(text);
        Emoji.EmojiSpan[] spans = spanned.getSpans(0, spanned.length(), Emoji.EmojiSpan.class);

        assertEquals(text, spanned.toString());
        assertEquals(2, spans.length);
        // Offsets count UTF-16 units: the first emoji is one surrogate pair at 3 to 5, and the
        // second, two pairs, gets a single span from 9 to 13.
        assertEquals(3, spanned.getSpanStart(spans[0]));
        assertEquals(5, spanned.getSpanEnd(spans[0]));
        assertEquals(9, spanned.getSpanStart(spans[1]));
        assertEquals(13, spanned.getSpanEnd(spans[1]));

        String plain = "no emoji here";
        assertSame(plain, Emoji.getInstance().replaceEmoji(plain));
    }
}
