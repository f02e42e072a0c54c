/*
 * Checks that a sticker canvas's animator stays idle while the canvas is empty and starts running
 * once an animated sticker is added.
 */
package com.vk.attachpicker.stickers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.airbnb.lottie.LottieCompositionFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerAnimatorTest {
    @Test
    public void anAnimatedStickerStartsTheCanvassLoop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickersDrawingView canvas = new StickersDrawingView(activity);
        assertFalse(canvas.getAnimator().isAnimating());
        // The composition runs from frame 0 to frame 30 at 30 frames per second, so it is one
        // second long and has no layers.
        canvas.addSticker(new AnimationSticker(LottieCompositionFactory.fromJsonSync(new JSONObject(
                "{\"v\":\"5.1.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}"), "one-second").getValue()));
        assertTrue(canvas.getAnimator().isAnimating());
    }
}
