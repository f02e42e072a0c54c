/*
 * Checks the page of a music catalog block opened from its title: it shows the section's tracks at
 * once and then the whole block loaded by audio.getCatalogBlockById. ApiStandIn serves empty user
 * tracks and playlists plus a catalog with one section, "s3" titled "Hits", holding "Song 3".
 * openBlock walks the app from the menu to the block page, and each test then checks either the
 * server's block reaching the page or a failed load leaving the section's tracks in place and
 * showing the error message as a toast.
 */
package com.vk.music;

import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static com.dalsaza.lite.ApiStandIn.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.music.fragment.MusicCatalogBlockFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** A catalog block's title opens its page: the shown tracks first, then the whole block from the server; a failed load says so. */
@RunWith(RobolectricTestRunner.class)
public class MusicCatalogBlockTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Opens Music from the menu, switches to the Catalog tab, taps the block's title and returns
     * the window's root once MusicCatalogBlockFragment is in the main container.
     */
    private static View openBlock(MainActivity activity) throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.music_open));
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("Catalog"));
        findText(root, "Catalog").performClick();
        // "Hits" comes from the section title in the prepared audio.getCatalog answer, so it shows
        // only after the catalog has loaded.
        idleUntil(() -> findText(root, "Hits") != null);
        findText(root, "Hits").performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MusicCatalogBlockFragment);
        return root;
    }

    @Test
    public void theBlocksUpdateReachesItsPage() throws Exception {
        api.answer("audio.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":1,\"items\":[" + MusicFragmentTest.section(3, "Hits", "Song 3") + "]}}");
        // The block repeats Song 3 and adds Song 8, which appears in no other answer.
        api.answer("audio.getCatalogBlockById.json", "{\"response\":{\"block\":{\"id\":\"s3\",\"title\":\"Hits\",\"audios\":["
                + "{\"id\":3,\"owner_id\":5,\"artist\":\"Band\",\"title\":\"Song 3\"},{\"id\":8,\"owner_id\":5,\"artist\":\"Band\",\"title\":\"Song 8\"}]}}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = openBlock(activity);
        // Song 8 exists only in the block answer, so seeing it proves that the server's block
        // reached the page; Song 3 may come from the section already shown.
        idleUntil(() -> texts(root).contains("Band - Song 8"));
        assertTrue(texts(root).contains("Band - Song 3"));
        // The request carries the section's id "s3" as block_id.
        api.assertSent("audio.getCatalogBlockById", "block_id", "s3");
    }

    @Test
    public void aFailedLoadKeepsTheShownTracksAndSaysWhy() throws Exception {
        api.answer("audio.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":1,\"items\":[" + MusicFragmentTest.section(3, "Hits", "Song 3") + "]}}");
        // The block request fails with an API error whose message the page should show.
        api.answer("audio.getCatalogBlockById.json", "{\"error\":{\"error_code\":10,\"error_msg\":\"Internal server error\"}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = openBlock(activity);
        idleUntil(() -> "Internal server error".equals(ShadowToast.getTextOfLatestToast()));
        // The section's track stays listed after the failed block load.
        assertTrue(texts(root).contains("Band - Song 3"));
    }
}
