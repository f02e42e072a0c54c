/*
 * Checks that a GridFragment lays its loaded items out in a GridLayoutManager with the column
 * count the subclass returns, and that the adapter's span lookup lets the first item fill a row.
 * Numbers answers every load with five fixed strings and supplies an adapter whose apply gives
 * position 0 all spans and every other position one. The test opens Numbers through Navigator in
 * MainActivity, drains the main looper, then compares the positions and sizes of the laid-out
 * children.
 */
package com.dalsaza.lite.fragments.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;
import com.vk.navigation.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import me.brasavel.appkit.views.UsableRecyclerView;

/** A grid screen: its columns follow the measured list, a header row takes the whole width. */
@RunWith(RobolectricTestRunner.class)
public class GridFragmentTest {
    /** A grid of three columns: a header, then numbers. */
    public static class Numbers extends GridFragment<String> {
        public Numbers() {
            super(20);
        }

        @Override
        protected void doLoadData(int offset, int count) {
            // Ignores offset and count and answers at once with the same five strings; the first
            // one is bound at position 0, the header.
            onDataLoaded(Arrays.asList("Header", "1", "2", "3", "4"), false);
        }

        @Override
        protected int getColumnCount() {
            return 3;
        }

        @Override
        protected GridAdapter<?> createGridAdapter() {
            return new Adapter();
        }

        class Adapter extends UsableRecyclerView.Adapter<UsableRecyclerView.Holder> implements GridAdapter<String> {
            @Override
            public int apply(int position, int spanCount) {
                // Position 0 takes every span, so with 3 columns the header fills row one, "1",
                // "2" and "3" take one span each in row two, and "4" wraps to row three.
                return position == 0 ? spanCount : 1;
            }

            @Override
            public UsableRecyclerView.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                // Every row gets the same fixed height of 100 px, so items in one grid row have
                // equal tops, which the test compares.
                text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new UsableRecyclerView.Holder(text);
            }

            @Override
            public void onBindViewHolder(UsableRecyclerView.Holder holder, int position) {
                ((TextView) holder.itemView).setText(data.get(position));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        }
    }

    @Test
    public void headerTakesTheRowAndItemsShareItInColumns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        new Navigator(Numbers.class).open(activity);
        // Idles the main looper several times so that work posted during an earlier idle, such as
        // the load and the layout passes, has run before the views are read.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Numbers grid = (Numbers) activity.getSupportFragmentManager().findFragmentById(com.dalsaza.lite.R.id.main_container);
        RecyclerView list = grid.getView().findViewById(com.dalsaza.lite.R.id.appkit_list);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View header = list.getChildAt(0);
        assertEquals("Header", ((TextView) header).getText().toString());
        // Spanning all 3 columns gives the header the list's inner width: its width minus the left
        // and right padding.
        assertEquals(list.getWidth() - list.getPaddingLeft() - list.getPaddingRight(), header.getWidth());
        // Child 1 is "1" and child 3 is "3": both sit in the row below the header with "3" further
        // right, while child 4, "4", starts a lower row because 3 columns hold only "1" to "3".
        View one = list.getChildAt(1);
        View three = list.getChildAt(3);
        assertTrue(one.getTop() >= header.getBottom());
        assertEquals(one.getTop(), three.getTop());
        assertTrue(three.getLeft() > one.getLeft());
        assertTrue(list.getChildAt(4).getTop() > one.getTop());
    }
}
