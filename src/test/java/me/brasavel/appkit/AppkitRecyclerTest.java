package me.brasavel.appkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.brasavel.appkit.utils.MergeRecyclerAdapter;
import me.brasavel.appkit.views.UsableRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class AppkitRecyclerTest {
    private final List<String> clicks = new ArrayList<>();

    private class Row extends UsableRecyclerView.m implements UsableRecyclerView.d {
        Row(ViewGroup parent) {
            super(new TextView(parent.getContext()));
        }

        @Override
        public void z() {
            clicks.add(((TextView) itemView).getText().toString());
        }

        @Override
        public boolean F() {
            return !((TextView) itemView).getText().toString().startsWith("off");
        }
    }

    private class Rows extends UsableRecyclerView.Adapter<Row> {
        final List<String> items;
        final int type;

        Rows(int type, String... items) {
            this.type = type;
            this.items = new ArrayList<>(Arrays.asList(items));
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            assertEquals(type, viewType);
            return new Row(parent);
        }

        @Override
        public void onBindViewHolder(Row holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return type;
        }
    }

    @Test
    public void mergedPartsKeepTheirPositionsAndRowsTakeClicks() {
        Rows first = new Rows(3, "a", "off-b");
        Rows second = new Rows(3, "c", "d");
        MergeRecyclerAdapter merged = new MergeRecyclerAdapter();
        merged.a(first);
        merged.a(second);
        List<String> events = new ArrayList<>();
        merged.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("+" + start + "x" + count);
            }
        });

        assertEquals(4, merged.getItemCount());
        assertTrue(merged.getItemViewType(1) != merged.getItemViewType(2));
        second.items.add(0, "new");
        second.notifyItemInserted(0);
        assertEquals(Arrays.asList("+2x1"), events);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UsableRecyclerView list = new UsableRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(merged);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
        }
        assertEquals(Arrays.asList("a", "new", "c", "d"), clicks);
    }
}
