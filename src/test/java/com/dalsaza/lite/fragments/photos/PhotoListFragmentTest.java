/*
 * Feeds album links to LinkProcessor on a visible MainActivity, checks the two requests the album
 * screen sends and what the screen then shows. A second link names an album that the getAlbums
 * answer does not list and must end in the general error toast.
 */
package com.dalsaza.lite.fragments.photos;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.vk.common.links.LinkProcessor;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An album's link opens the album's screen with its photos; an album that the owner lacks says so. */
@RunWith(RobolectricTestRunner.class)
public class PhotoListFragmentTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void anAlbumLinkOpensTheAlbumsPhotos() throws Exception {
        // Owner 9 has albums 3 and 4; the link below picks 4, titled "Trips".
        api.answer("photos.getAlbums.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":3,\"owner_id\":9,\"title\":\"Home\"},"
                + "{\"id\":4,\"owner_id\":9,\"title\":\"Trips\"}]}}");
        // One photo in the album, captioned "At sea", so the screen shows both the album title and
        // the photo text.
        api.answer("photos.get.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":21,\"owner_id\":9,\"text\":\"At sea\"}]}}");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();

        // "album9_4" yields owner 9 and album 4, as the parameters checked below show.
        LinkProcessor.process(activity, "https://example.org/album9_4");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "At sea") != null && ApiStandIn.findText(root, "Trips") != null);
        // The album itself is fetched by id, and its photos are fetched by owner and album id.
        api.assertSent("photos.getAlbums", "owner_id", "9", "album_ids", "4");
        api.assertSent("photos.get", "owner_id", "9", "album_id", "4");

        // Album 5 is not among the albums the answer lists, so opening it must fail with the
        // toast.
        LinkProcessor.process(activity, "https://example.org/album9_5");
        // Waits for any toast to appear, then checks its text.
        ApiStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong. Try again later.", ShadowToast.getTextOfLatestToast());
    }
}
