/*
 * Writes a pagination page to bytes with Serializer, reads it back, and checks that its items, its
 * total and its has-more flag all survive.
 */
package com.vk.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vk.core.serialize.Serializer;
import com.vk.dto.newsfeed.Owner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VkPaginationListTest {
    @Test
    public void aPageReadsBackWithItsItemsTotalAndMore() {
        VkPaginationList<Owner> page = new VkPaginationList<>(
                new ArrayList<>(Arrays.asList(new Owner(1, "Ann", null), new Owner(-2, "Club", "a.png"))), 40, true);

        VkPaginationList<?> back = (VkPaginationList<?>) Serializer.fromByteArray(Serializer.toByteArray(page),
                getClass().getClassLoader());

        // The lists are compared with equals, so each Owner read back must be equal to the
        // original under Owner's own equals.
        assertEquals(page.getItems(), back.getItems());
        assertEquals(40, back.getTotal());
        assertTrue(back.getHasMore());
    }
}
