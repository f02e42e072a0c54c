/*
 * Checks the sticker panel of the video story editor. The editor view is built in a bare Activity
 * together with its presenter, and the stickers button opens a grid fed by
 * execute.getStickerProducts. Picking the single sticker must place it on the drawing canvas, hide
 * the panel and report it through photos.addEditorRecentSticker.
 */
package com.vk.stories.editor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

import com.dalsaza.lite.R;
import com.vk.attachpicker.stickers.BitmapSticker;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.dalsaza.lite.ApiStandIn;
import com.vk.stories.editor.video.VideoCameraEditorPresenter;
import com.vk.stories.editor.video.VideoCameraEditorView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StickerPickTest {
    private static ApiStandIn api;

    @BeforeClass
    public static void startServer() throws IOException {
        api = ApiStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        api.server.stop();
    }

    @Test
    public void aPickedStickerGoesOntoTheCanvasAndIntoTheRecentOnes() throws Exception {
        api.answer("execute.getStickerProducts.json", "{\"response\":{\"stickers\":{\"count\":1,\"items\":[{\"id\":5,\"title\":\"Pack\","
                + "\"preview_urls\":[],\"stickers\":[{\"id\":42,\"images\":[{\"width\":256,\"url\":\"res:///" + R.drawable.ic_back_outline_24 + "\"}]}]}]}}}");
        api.answer("photos.addEditorRecentSticker.json", "{\"response\":1}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri video = Uri.parse("file:///story.mp4");
        // Registers the video Uri with ShadowMediaPlayer as 3000 ms long with no preparation
        // delay, so a media player given this Uri can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, video), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoCameraEditorView view = new VideoCameraEditorView(activity);
        activity.setContentView(view);
        // The story callback is empty because the test never finishes a story.
        new VideoCameraEditorPresenter(view, video, story -> { });

        view.findViewById(R.id.editor_stickers_button).performClick();
        ViewGroup panel = view.findViewById(R.id.editor_stickers);
        RecyclerView grid = (RecyclerView) panel.getChildAt(0);
        // Measures and lays out the grid at 480 by 800 on every poll, because nothing else lays it
        // out here and a RecyclerView creates child views only during layout. One child means the
        // one sticker has been bound.
        ApiStandIn.idleUntil(() -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 480, 800);
            return grid.getChildCount() == 1;
        });
        grid.getChildAt(0).performClick();

        StickersDrawingView canvas = view.getStickersDrawingView();
        // The sticker is added asynchronously, so the test waits for it. Its id must be the API's
        // 42 as a string, and its bitmap must have loaded.
        ApiStandIn.idleUntil(() -> canvas.getStickers().size() == 1);
        BitmapSticker sticker = (BitmapSticker) canvas.getStickers().get(0);
        assertEquals("42", sticker.getId());
        assertTrue(sticker.getBitmap() != null);
        assertEquals(View.GONE, panel.getVisibility());
        // The recent-sticker report also runs in the background, so it is awaited before checking
        // that it was sent once with sticker_id 42.
        ApiStandIn.idleUntil(() -> api.count("photos.addEditorRecentSticker") == 1);
        api.assertSent("photos.addEditorRecentSticker", "sticker_id", "42");
    }
}
