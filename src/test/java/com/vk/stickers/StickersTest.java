/*
 * Checks the sticker catalogue loaded through Stickers, and a pack screen opened from a message
 * link, with execute.getStickerProducts answered by the class-wide api rule. reset clears the
 * loaded state before each load, which is why two catalogue requests are counted. The link goes
 * through the IM bridge's openLink, which fetches the catalogue and shows the pack's screen in the
 * activity. That screen renders each sticker in its grid as a VKStickerImageView. A link to a pack
 * the catalogue lacks ends in an error toast.
 */
package com.vk.stickers;

import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static com.dalsaza.lite.ApiStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.dalsaza.lite.im.bridge.VkImBridge;
import com.vk.dto.stickers.StickersData;
import com.dalsaza.lite.ApiStandIn;
import com.vk.stickers.views.VKStickerImageView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sticker catalogue, a pack's screen opened from its link in a message (an unknown pack tells of it), its stickers shown by VKStickerImageView. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void catalogueLoadsAndAPackOpensWithItsStickers() throws Exception {
        // One purchased pack, id 1, holding stickers 11 and 12, each with a single image 256 wide.
        api.answer("execute.getStickerProducts.json", "{\"response\":{\"stickers\":{\"count\":1,\"items\":["
                + "{\"id\":1,\"title\":\"Cats\",\"brand\":\"Cats and more\",\"is_purchased\":true,\"preview_urls\":[[\"s.png\"],[\"l.jpg\"]],"
                + "\"stickers\":[{\"id\":11,\"images\":[{\"width\":256,\"url\":\"http://s/11.png\"}]},{\"id\":12,\"images\":[{\"width\":256,\"url\":\"http://s/12.png\"}]}]}]}}}");
        Stickers.get().reset();
        // A one-element array lets the lambda store the emitted data, since a local captured by a
        // lambda must be effectively final.
        StickersData[] loaded = new StickersData[1];
        Stickers.get().load().subscribe(d -> loaded[0] = d);
        idleUntil(() -> loaded[0] != null);
        assertTrue(Stickers.get().isLoaded());
        // Sticker 12 belongs to the loaded pack, while 99 is in none.
        assertTrue(Stickers.get().isAvailable(12));
        assertFalse(Stickers.get().isAvailable(99));
        // The catalogue request carries no_inapp=1.
        api.assertSent("execute.getStickerProducts", "no_inapp", "1");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // A pack's link in a message gets the catalogue and opens the pack's screen.
        Stickers.get().reset();
        // The last path segment of the stickers link, 1, is the pack id.
        VkImBridge.INSTANCE.getBridge().openLink(activity, "https://m.dalsaza.com/stickers/1");
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("Cats and more"));
        assertEquals(2, api.count("execute.getStickerProducts"));
        // blockingFirst reads the current data synchronously; the pack opened from a link records
        // "link" as its referrer.
        assertEquals("link", Stickers.get().load().blockingFirst().getStickersById().get(1).getReferrer());

        RecyclerView grid = root.findViewById(R.id.list);
        // The grid has one child per sticker in answer order, so child 1 is sticker 12.
        assertEquals(2, grid.getChildCount());
        VKStickerImageView sticker = (VKStickerImageView) grid.getChildAt(1);
        // The image controller is set asynchronously, and its toString is expected to contain
        // sticker 12's image URL.
        idleUntil(() -> sticker.getController() != null);
        assertTrue(((PipelineDraweeController) sticker.getController()).toString().contains("http://s/12.png"));

        // An unknown pack's link reports the error to its callback, which tells of it.
        VkImBridge.INSTANCE.getBridge().openLink(activity, "https://m.dalsaza.com/stickers/99");
        // Pack 99 is not in the catalogue answer, so the wait ends when the generic error toast
        // appears.
        idleUntil(() -> "Something went wrong. Try again later.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
