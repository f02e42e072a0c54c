/*
 * Checks that AppBarLayoutWithDrawingOrderCallback draws its children in whatever order
 * setDrawingOrder is given, by reading getChildDrawingOrder for each drawing slot of a three-child
 * bar.
 */
package com.vk.core.ui;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawingOrderTest {
    @Test
    public void theAppBarDrawsItsChildrenInTheChosenOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(android.support.design.R.style.Theme_AppCompat);
        AppBarLayoutWithDrawingOrderCallback bar = new AppBarLayoutWithDrawingOrderCallback(activity);
        for (int i = 0; i < 3; i++) {
            bar.addView(new View(activity));
        }

        bar.setDrawingOrder(DrawingOrder.ASCENDING.reversed());
        assertArrayEquals(new int[]{2, 1, 0}, order(bar));
        bar.setDrawingOrder(DrawingOrder.ASCENDING.forward());
        assertArrayEquals(new int[]{0, 1, 2}, order(bar));
    }

    private static int[] order(AppBarLayoutWithDrawingOrderCallback bar) {
        int[] order = new int[bar.getChildCount()];
        for (int i = 0; i < order.length; i++) {
            // Each slot i is asked with the full child count; with the reversed order, slot 0 maps
            // to child 2 and slot 2 to child 0.
            order[i] = bar.getChildDrawingOrder(order.length, i);
        }
        return order;
    }
}
