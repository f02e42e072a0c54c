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
import com.vk.common.links.OpenCallback;
import com.vk.common.links.StickerOpenConsumer;
import com.vk.dto.stickers.StickerStockItem;
import com.vk.dto.stickers.StickersData;
import com.dalsaza.lite.ApiStandIn;
import com.vk.stickers.views.VKStickerImageView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sticker catalogue, a pack's screen opened from a link, its stickers shown by VKStickerImageView. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void catalogueLoadsAndAPackOpensWithItsStickers() throws Exception {
        api.answer("execute.getStickerProducts.json", "{\"response\":{\"stickers\":{\"count\":1,\"items\":["
                + "{\"id\":1,\"title\":\"Cats\",\"brand\":\"Cats and more\",\"is_purchased\":true,\"preview_urls\":[[\"s.png\"],[\"l.jpg\"]],"
                + "\"stickers\":[{\"id\":11,\"images\":[{\"width\":256,\"url\":\"http://s/11.png\"}]},{\"id\":12,\"images\":[{\"width\":256,\"url\":\"http://s/12.png\"}]}]}]}}}");
        Stickers.get().reset();
        StickersData[] loaded = new StickersData[1];
        Stickers.get().load().subscribe(d -> loaded[0] = d);
        idleUntil(() -> loaded[0] != null);
        StickersData data = loaded[0];
        assertTrue(Stickers.get().isLoaded());
        assertTrue(Stickers.get().isAvailable(12));
        assertFalse(Stickers.get().isAvailable(99));
        api.assertSent("execute.getStickerProducts", "no_inapp", "1");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        StickerStockItem cats = data.getStickersById().get(1);
        boolean[] opened = new boolean[1];
        new StickerOpenConsumer(null, activity, new OpenCallback() {
            public void onSuccess() {
                opened[0] = true;
            }

            public void onError(Throwable t) {
            }

            public void onNotHandled() {
            }
        }).accept(cats);
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("Cats and more"));
        assertTrue(opened[0]);
        assertEquals("link", cats.getReferrer());

        RecyclerView grid = root.findViewById(R.id.list);
        assertEquals(2, grid.getChildCount());
        VKStickerImageView sticker = (VKStickerImageView) grid.getChildAt(1);
        idleUntil(() -> sticker.getController() != null);
        assertTrue(((PipelineDraweeController) sticker.getController()).toString().contains("http://s/12.png"));
    }
}
