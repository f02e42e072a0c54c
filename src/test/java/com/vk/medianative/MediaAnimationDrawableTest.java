/*
 * Writes a one-pixel GIF to a temp file, opens it with MediaAnimationDrawable, waits for its ready
 * callback after start, then draws it stretched onto a 4x4 bitmap and checks the centre pixel.
 * GraphicsMode NATIVE makes Robolectric render real pixels, so getPixel reads what was drawn.
 */
package com.vk.medianative;

import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** The animated drawable shows a GIF's (first) frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaAnimationDrawableTest {
    /** A 1x1 GIF whose one pixel is red. */
    private static final byte[] RED_GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, 0, 0, 0, 0, 0,
            ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    @Test
    public void drawableShowsTheGifsFrame() throws Exception {
        File gif = File.createTempFile("anim", ".gif");
        Files.write(gif.toPath(), RED_GIF);
        MediaAnimationDrawable drawable = new MediaAnimationDrawable(gif.getPath());
        // A one-element array because the lambda may only capture effectively final locals but
        // still needs to set a flag.
        boolean[] prepared = new boolean[1];
        drawable.setReadyCallback(d -> prepared[0] = true);
        // The width is already known before start, from the file's header.
        assertEquals(1, drawable.getIntrinsicWidth());
        drawable.start();
        idleUntil(() -> prepared[0]);
        assertTrue(drawable.isReady());

        Bitmap out = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 4, 4);
        drawable.draw(new Canvas(out));
        // 0xffff0000 is opaque red in ARGB; pixel (2, 2) lies inside the one-pixel frame stretched
        // over the 4x4 bounds.
        assertEquals(0xffff0000, out.getPixel(2, 2));
    }
}
