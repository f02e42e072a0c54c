/*
 * Checks the crop screen reached through the gallery viewer's Crop. It writes a 200 by 100 PNG
 * whose left half is red and right half blue, files it as media item 11, and opens the viewer by
 * long-pressing the grid's only cell. It then rotates once, drags the crop frame's bottom edge up
 * to the middle, presses Done and decodes the file in the picker's result. Native graphics mode
 * makes the bitmaps hold real pixels. find() is a depth-first view search that EditorScreenTest
 * reuses.
 */
package com.vk.attachpicker.f;

import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.R;
import com.vk.attachpicker.AttachActivityTest;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The photo editor's crop from the attach picker's gallery (the viewer's "Crop"): rotate, drag the frame, and the saved JPEG comes back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropScreenTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void rotatesCropsAndReturnsTheSavedPhoto() throws Exception {
        // 200 x 100: red on the left, blue on the right.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(Color.BLUE);
        // The PNG is filed under 11 before photos() registers the provider, because the provider
        // serves file opens and path lookups from that map.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AttachActivityTest.MediaStoreStandIn.files.put("11", file);
        AttachActivityTest.photos(new Object[]{11L, 1, "Camera", 100L});
        Activity picker = AttachActivityTest.openPicker(api);
        RecyclerView grid = picker.findViewById(R.id.attach_gallery_list);
        idleUntil(() -> grid.getChildCount() == 1);
        // A long press opens the viewer dialog instead of picking; Crop there leads to the editor
        // in the newest dialog.
        grid.getChildAt(0).performLongClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Crop").performClick();

        View editor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Half a second of looper time lets the crop screen finish setting up before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        CropScreen.CropImageView image = find(editor, CropScreen.CropImageView.class);
        CropScreen.CropOverlayView overlay = find(editor, CropScreen.CropOverlayView.class);
        // The image's sibling at index 2 is checked by position, so reordering the image's
        // parent's children changes what this line tests.
        assertEquals(View.GONE, ((ViewGroup) image.getParent()).getChildAt(2).getVisibility());

        findText(editor, "Rotate").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After one Rotate the frame is taken at 270 degrees. The 200 by 100 photo turned on its
        // side is twice as tall as it is wide, within one pixel.
        RectF frame = image.frameFor(270);
        assertEquals(frame.height(), 2 * frame.width(), 1f);
        // The bottom edge dragged up to the middle keeps the top half of the turned photo.
        drag(overlay, frame.centerX(), frame.bottom - 1, frame.centerY());

        findText(editor, "Done").performClick();
        assertTrue(picker.isFinishing());
        // The turned photo's top half comes from the blue right half, so the kept square is 100 by
        // 100 (height within one pixel) and mostly blue at its centre, with some slack for
        // compression.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(picker).getResultIntent().getData().getPath());
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight(), 1);
        int pixel = saved.getPixel(50, 50);
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 50);
    }

    /**
     * Sends a down, one move and an up at the same x, 10 ms apart, so the view sees one vertical
     * drag from fromY to toY.
     */
    private static void drag(View view, float x, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /**
     * Searches depth-first in child order: returns the view itself if it is an instance of type,
     * otherwise the first match in its subtree, or null when nothing matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
