/*
 * Places a 100 by 50 sticker inside a 1000 by 800 container under several gravities, with a bottom
 * offset of 30, and checks the bounds that result.
 */
package com.vk.attachpicker.stickers;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.Gravity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerPlacementTest {
    private final Rect container = new Rect(0, 0, 1000, 800);

    /**
     * Runs after every test so that a default locale left behind cannot change how START and END
     * resolve in later tests.
     */
    @After
    public void resetLocale() {
        Locale.setDefault(Locale.US);
    }

    private Rect place(int gravity) {
        StickerPlacement placement = new StickerPlacement(gravity, 100, 50);
        placement.setBottomOffset(30);
        Rect out = new Rect();
        placement.layout(container, out);
        return out;
    }

    @Test
    public void stickersSitAtTheEdgesAndBottomOffsetLiftsThem() {
        // With a left-to-right locale, START resolves to the left edge and END to the right edge.
        Locale.setDefault(Locale.US);
        // The bottom edge is 800 minus the offset 30, which gives 770, and the top is 770 minus
        // the height 50, which gives 720; END puts the left edge at 1000 minus 100, which gives
        // 900; a top gravity ignores the bottom offset.
        assertEquals(new Rect(0, 720, 100, 770), place(Gravity.BOTTOM | Gravity.START));
        assertEquals(new Rect(900, 720, 1000, 770), place(Gravity.BOTTOM | Gravity.END));
        assertEquals(new Rect(0, 0, 100, 50), place(Gravity.TOP | Gravity.LEFT));
    }
}
