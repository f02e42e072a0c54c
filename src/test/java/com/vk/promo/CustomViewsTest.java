/*
 * Renders two custom views directly in a plain Activity under Robolectric, without the app's
 * screens. The first test measures, lays out and draws PromoImageView into a 200 by 100 bitmap. It
 * then samples pixels to check both the drawable fill and the scalloped bottom edge. The second
 * test binds VKBottomSheetButtonView with and without text, and drives a DynamicTheme text-colour
 * animator to both of its ends.
 */
package com.vk.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.common.view.VKBottomSheetButtonView;
import com.vk.common.widget.DynamicTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Canvas drawing produce real pixels, which the pixel assertions depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {
    @Test
    public void promoImageDrawsItsDrawableWithAScallopedBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The drawable reaches the view through the musicPromoDrawable attribute of a built
        // attribute set, as XML inflation would supply it.
        PromoImageView view = new PromoImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.musicPromoDrawable, "@drawable/bg_vkim_send_location_button").build());
        // Exact measure specs and a layout of 0, 0, 200, 100 fix the size, so bitmap pixels map
        // one to one onto the view.
        view.setLayoutParams(new ViewGroup.LayoutParams(200, 100));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        Bitmap out = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));

        // A pixel at x 100, y 10, well above the scallops, must carry the drawable's opaque
        // colour.
        assertEquals(0xff5181b8, out.getPixel(100, 10));
        // The middle of a scallop is cut out of the bottom edge; just above the scallop is drawn.
        int tile = com.vk.core.util.Screen.dp(8f);
        // With tile = dp(8), x = tile / 2 is the middle of the first scallop, and at the bottom
        // row (y 99) its alpha byte, pixel >>> 24, must be 0. For example, if dp(8) is 16, x is 8.
        assertEquals(0, out.getPixel(tile / 2, 99) >>> 24);
        // Same column, two pixels above half a tile from the bottom, must be fully opaque. With
        // tile 16 that is y = 100 - 8 - 2 = 90.
        assertEquals(0xff, out.getPixel(tile / 2, 100 - tile / 2 - 2) >>> 24);
    }

    @Test
    public void bottomSheetButtonHidesOnEmptyTextAndThemeAnimatesColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VKBottomSheetButtonView button = new VKBottomSheetButtonView(activity);
        // Only the text drives the visibility checked here; the second argument is null.
        button.bind("Send", null);
        assertEquals("Send", ((TextView) button.findViewById(R.id.bottom_button_text)).getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        // An empty string hides the button with GONE, so it also takes no layout space.
        button.bind("", null);
        assertEquals(View.GONE, button.getVisibility());

        TextView text = new TextView(activity);
        text.setTextColor(0xff000000);
        // The assertions expect the animator to run from the view's current colour (black) to the
        // colour stored under "text" (red).
        ObjectAnimator animator = new DynamicTheme().putColor("text", 0xffff0000).animateTextColor(text, "text");
        // setCurrentFraction moves the animator without starting it, so each end colour can be
        // checked synchronously.
        animator.setCurrentFraction(1f);
        assertEquals(0xffff0000, text.getCurrentTextColor());
        animator.setCurrentFraction(0f);
        assertEquals(0xff000000, text.getCurrentTextColor());
    }
}
