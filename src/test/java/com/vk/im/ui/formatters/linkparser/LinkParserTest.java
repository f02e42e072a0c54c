/*
 * LinkParser runs on short texts, and the test lists the LinkSpan spans it attaches, each as its
 * type, its target and the text it covers. The cases cover one span per kind in a mixed sentence,
 * phone numbers against plain digit runs, shortening of a long URL, and limiting the parser to
 * chosen kinds.
 */
package com.vk.im.ui.formatters.linkparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.text.Spanned;

import com.vk.im.ui.formatters.linkparser.spans.LinkSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/** Link detection in a message's text: each kind once, in its own bounds, long links cut short. */
@RunWith(RobolectricTestRunner.class)
public class LinkParserTest {

    /** Each span of the parsed text as "TYPE link [covered text]", in text order. */
    private static List<String> links(CharSequence parsed) {
        Spanned spanned = (Spanned) parsed;
        LinkSpan[] spans = spanned.getSpans(0, spanned.length(), LinkSpan.class);
        // Sorting by start offset makes the list follow the text order.
        Arrays.sort(spans, (a, b) -> spanned.getSpanStart(a) - spanned.getSpanStart(b));
        List<String> out = new ArrayList<>();
        for (LinkSpan span : spans) {
            out.add(span.getType() + " " + span.getLink() + " [" + spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)) + "]");
        }
        return out;
    }

    @Test
    public void findsAMentionAnEmailAUrlAndANumberEachOnce() {
        CharSequence parsed = new LinkParser().parse("Ask @id5 at ann.lee@mail.example.com or see example.com/page, code 123456");
        assertEquals(Arrays.asList("MENTION id5 [@id5]", "EMAIL ann.lee@mail.example.com [ann.lee@mail.example.com]",
                "URL http://example.com/page [example.com/page]", "NUMBERS 123456 [123456]"), links(parsed));
    }

    @Test
    public void groupedPhoneNumbersAreLeftToThePhoneParserAndShortNumbersToNone() {
        // A number with a plus and spaced groups becomes one phone span, and the time 12:30 gets
        // no span.
        assertEquals(Arrays.asList("PHONE +7 912 345-67-89 [+7 912 345-67-89]"), links(new LinkParser().parse("Call +7 912 345-67-89 at 12:30")));
        // The same digits run together without a plus come out as a numbers span, not a phone
        // span.
        assertEquals(Arrays.asList("NUMBERS 79123456789 [79123456789]"), links(new LinkParser().parse("Call 79123456789")));
    }

    @Test
    public void aLinkLongerThanFortyCharactersIsCutWithAnEllipsisAndKeepsItsAddress() {
        String url = "https://example.com/a/very/long/path/that/goes/on/and/on";
        CharSequence parsed = new LinkParser().parse("See " + url);
        // The shown text keeps the URL's first 40 characters plus an ellipsis, while the span's
        // target keeps the full address.
        assertEquals("See " + url.substring(0, 40) + "\u2026", parsed.toString());
        assertEquals(Arrays.asList("URL " + url + " [" + url.substring(0, 40) + "\u2026]"), links(parsed));
    }

    @Test
    public void onlyTheAskedKindsAreFoundAndTextWithoutLinksComesBackAsItIs() {
        String text = "See example.com, @id5 and 123456";
        // When none of the asked kinds occur, parse returns the very same string object.
        assertSame(text, new LinkParser(Arrays.asList(LinkType.EMAIL, LinkType.HASHTAG)).parse(text));
        // Asked for mentions only, the parser skips the URL and the number in the same text.
        assertEquals(Arrays.asList("MENTION id5 [@id5]"), links(new LinkParser(Arrays.asList(LinkType.MENTION)).parse(text)));
    }
}
