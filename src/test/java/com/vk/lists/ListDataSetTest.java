/*
 * Checks that ListDataSet reports each edit to a RecyclerView observer as a range at the position
 * it touched, recorded as a sign, a start and a count.
 */
package com.vk.lists;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListDataSetTest {
    @Test
    public void changesAreNotifiedAtTheirPositions() {
        ListDataSet<String> set = new ListDataSet<>();
        List<String> events = new ArrayList<>();
        set.registerObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("+" + start + "x" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                events.add("~" + start + "x" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("-" + start + "x" + count);
            }
        });

        set.add("a");
        set.add("b");
        set.addAll(Arrays.asList("c", "d"));
        set.replaceItem("c", "C");
        set.remove("b");

        assertEquals(Arrays.asList("a", "C", "d"), set.getItems());
        // Trace: "a" goes in at 0 and "b" at 1; "c" and "d" are appended at 2 as one range of two;
        // "c" is replaced in place at 2; removing "b" from 1 leaves a, C, d.
        assertEquals(Arrays.asList("+0x1", "+1x1", "+2x2", "~2x1", "-1x1"), events);
    }
}
