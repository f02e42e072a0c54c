/*
 * Checks lowercase transliteration in both directions with hyphens kept, and integer parsing that
 * returns null on overflow.
 */
package com.vk.core.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringExtTest {
    @Test
    public void namesTransliterateBothWaysAndNumbersParse() {
        assertEquals("ivan shchukin", StringExtKt.transliterateToLatin("Иван Щукин"));
        assertEquals("иван щукин", StringExtKt.transliterateToCyrillic("Ivan Shchukin"));
        assertEquals("жанна-цой", StringExtKt.transliterateToCyrillic("Zhanna-Tsoy"));
        assertEquals(Integer.valueOf(-12), StringExtKt.parseIntOrNull("-12"));
        // 3000000000 is above Integer.MAX_VALUE, 2147483647, so it must give null rather than a
        // wrapped number.
        assertNull(StringExtKt.parseIntOrNull("3000000000"));
    }
}
