/*
 * Checks that a SegmenterFragment turns a Segmenter's sections into rows, with section headers
 * flagged in the SuperSLIM LayoutManager's params and a footer row last. Fruits fills its
 * Segmenter with two sections and a footer, then hands the three items to onDataLoaded. It also
 * exposes the protected list to the test and builds item rows with Item, a RowHolder that shows
 * only its text. The test opens Fruits, waits for all six rows, then checks their texts in order,
 * the header flags and the adapter's section flags.
 */
package com.dalsaza.lite.fragments.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.ui.holder.common.RowHolder;
import com.dalsaza.lite.ui.util.Segmenter;
import com.tonicartos.superslim.LayoutManager;
import com.vk.navigation.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A sectioned list: each section's header above its items, the footer under the last section. */
@RunWith(RobolectricTestRunner.class)
public class SegmenterFragmentTest {
    public static class Fruits extends SegmenterFragment<String> {
        /**
         * getSegmenter returns this instance, so the adapter reads the sections and footer that
         * doLoadData adds here.
         */
        private final Segmenter segmenter = new Segmenter();

        @Override
        protected void doLoadData(int offset, int count) {
            segmenter.addSection("Fruits", Arrays.asList("Apple", "Pear"));
            segmenter.addSection("Nuts", Arrays.asList("Almond"));
            segmenter.setFooter("3 items");
            // The sections and footer are added before onDataLoaded, so they are already in the
            // Segmenter when the loaded items reach the adapter.
            onDataLoaded(Arrays.asList("Apple", "Pear", "Almond"), false);
        }

        @Override
        protected Segmenter getSegmenter() {
            return segmenter;
        }

        @Override
        protected int getSpanCount() {
            // A single span, so the rows stack in one column.
            return 1;
        }

        /**
         * Gives the test, in the same package, access to the fragment's protected list.
         */
        RecyclerView list() {
            return list;
        }

        @Override
        protected SegmenterAdapter<String, ?> createAdapter() {
            return new SegmenterAdapter<String, Item>() {
                @Override
                public Item createItemViewHolder(ViewGroup parent) {
                    return new Item(parent);
                }
            };
        }
    }

    static class Item extends RowHolder<String> {
        Item(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void bindData(String text) {
            // Only the middle argument is set, so the row shows just the item text that
            // ApiStandIn.texts collects.
            show(null, text, null);
        }
    }

    @Test
    public void headersLeadTheirSectionsAndTheFooterEndsTheList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        new Navigator(Fruits.class).open(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Fruits fruits = (Fruits) activity.getSupportFragmentManager().findFragmentById(com.dalsaza.lite.R.id.main_container);
        // Six rows are two headers, three items and the footer; waiting on the child count, not
        // one idle, lets the whole layout finish.
        ApiStandIn.idleUntil(() -> fruits.list().getChildCount() == 6);
        String texts = ApiStandIn.texts(fruits.list());
        assertEquals("Fruits\nApple\nPear\nNuts\nAlmond\n3 items\n", texts);
        RecyclerView list = fruits.list();
        // Child 0 is the "Fruits" header, child 1 "Apple" and child 3 the "Nuts" header, by the
        // text order asserted above.
        assertTrue(((LayoutManager.LayoutParams) list.getChildAt(0).getLayoutParams()).isHeader);
        assertFalse(((LayoutManager.LayoutParams) list.getChildAt(1).getLayoutParams()).isHeader);
        assertTrue(((LayoutManager.LayoutParams) list.getChildAt(3).getLayoutParams()).isHeader);
        // The first row, the rows up to the last item, then the footer.
        SegmenterFragment<String>.SegmenterAdapter<String, ?> adapter = fruits.getAdapter();
        assertEquals(2, adapter.getSectionFlags(0));
        // Position 4 is "Almond", the last item, and position 5 the "3 items" footer.
        assertEquals(1, adapter.getSectionFlags(4));
        assertEquals(0, adapter.getSectionFlags(5));
    }
}
