/*
 * Checks the primitive int collections. A set built from a list drops duplicates and keeps its
 * values sorted, a list keeps insertion order and duplicates, and chunking splits a collection
 * into pieces of at most the given size.
 */
package com.vk.im.engine.utils.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class IntCollectionTest {

    @Test
    public void setKeepsEachValueOnceInAscendingOrder() {
        // The source 7, 3, 7, 5 becomes 3, 5, 7, and adding 3 again changes nothing.
        IntArraySet set = new IntArraySet(IntCollectionExtKt.intListOf(7, 3, 7, 5));
        set.add(3);
        assertEquals("3,5,7", set.join(","));
        assertTrue(set.remove(5));
        // remove reports whether the value was present, so a second removal of 5 returns false.
        assertFalse(set.remove(5));
        assertTrue(set.notContains(5));
        // After 5 is removed the set is 3, 7, so index 1 holds 7.
        assertEquals(7, set.get(1));
    }

    @Test
    public void listKeepsOrderAndDuplicates() {
        IntArrayList list = IntCollectionExtKt.newListWithCapacity(10);
        assertTrue(list.isEmpty());
        list.addAll(IntCollectionExtKt.intListOf(4, 1, 4));
        assertEquals("4,1,4", list.join(","));
        // Only the first 4 of 4, 1, 4 is removed.
        assertTrue(list.remove(4));
        assertEquals("1,4", list.join(","));
    }

    @Test
    public void chunksHoldAtMostTheGivenCount() {
        List<IntCollection> chunks = IntCollectionUtils.chunked(IntCollectionExtKt.intListOf(1, 2, 3, 4, 5), 2);
        // Five values in chunks of 2 give sizes 2, 2 and 1, and the last chunk holds only 5.
        assertEquals(3, chunks.size());
        assertEquals("5", chunks.get(2).join(","));
    }
}
