/*
 * Opens a fragment in MainActivity, has IntentUtils.pickImage start a chooser for images, then
 * feeds handlePickerResult a content URI and checks its callback. A PNG registered under the URI
 * comes back as a copied .png file of the same size, while non-image bytes make the callback
 * report failure. The pick helper gathers callback results and keeps running the main looper until
 * one arrives, since the callback may come later.
 */
package com.vk.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.dalsaza.lite.MainActivity;
import com.vk.core.fragments.BaseFragment;
import com.vk.navigation.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
/**
 * Native graphics mode lets createBitmap and compress run real code, so the bytes registered below
 * are a genuine PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)

public class IntentUtilsTest {
    /**
     * Empty fragment that only serves as the caller pickImage starts the chooser from.
     */
    public static class Picker extends BaseFragment {
    }

    private static List<Object> pick(MainActivity activity, Uri uri) throws InterruptedException {
        List<Object> results = new ArrayList<>();
        IntentUtils.handlePickerResult(activity, new Intent().setData(uri), new IntentUtils.ResultCallback() {
            @Override
            public void onFailure() {
                results.add("failure");
            }

            @Override
            public void onSuccess(File file) {
                results.add(file);
            }
        });
        // Polls for up to 200 rounds of 10 ms, about two seconds, idling the main looper each
        // round so a posted callback can run, and stops early once a result lands.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    @Test
    public void pickedImageIsCopiedFromItsContentUriAndOtherDataFails() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new Navigator(Picker.class).open(activity);
        Picker picker = (Picker) activity.getSupportFragmentManager().findFragmentById(com.dalsaza.lite.R.id.main_container);
        IntentUtils.pickImage(picker, 5);
        // The started intent is a chooser; the actual request sits in its EXTRA_INTENT extra.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, target.getAction());
        assertEquals("image/*", target.getType());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://media/picked/1");
        Shadows.shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        List<Object> results = pick(activity, image);
        File file = (File) results.get(0);
        assertNotNull(file);
        assertTrue(file.getName().endsWith(".png"));
        // A length equal to the PNG's shows the bytes were copied in full.
        assertEquals(png.size(), file.length());

        Uri text = Uri.parse("content://media/picked/2");
        Shadows.shadowOf(activity.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("not media".getBytes()));
        assertEquals("failure", pick(activity, text).get(0));
    }
}
