/*
 * Drives the music screen through its menu into the podcasts list and then into an episode's page.
 * The API answers and media info are set up first, so the screen has data and the first episode
 * can play. One test checks, in order, that the episodes request carries owner_id 7, that playing
 * an episode queues both episodes, that copying the link puts the owner and episode ids in the
 * clipboard, and that opening the owner sends a users request. The later steps depend on the
 * earlier ones, since each later action uses the toolbar of the episode page opened earlier.
 */
package com.vk.music;

import com.dalsaza.lite.ApiStandIn;
import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.audio.AudioFacade;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The user's podcasts from the music screen's menu, an episode's page: play it, copy its link, open its owner. */
@RunWith(RobolectricTestRunner.class)
public class PodcastsTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void episodePagePlaysCopiesTheLinkAndOpensTheOwner() throws Exception {
        // Library, playlists and catalog answer empty, so the only tracks the test meets are the
        // two episodes below.
        api.answer("audio.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("podcasts.getEpisodes.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":5,\"owner_id\":7,\"artist\":\"Talk\",\"title\":\"First\",\"url\":\"http://p/5.mp3\"},"
                + "{\"id\":6,\"owner_id\":7,\"artist\":\"Talk\",\"title\":\"Second\",\"url\":\"http://p/6.mp3\"}]}}");
        // Only the first episode's URL gets media info (60000 ms long, no preparation delay), so
        // it is the one that can start playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://p/5.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.music_open));
        View root = activity.getWindow().getDecorView();
        // The music screen's toolbar appears only after the menu action, so the test waits for it
        // before using its menu.
        idleUntil(() -> root.findViewById(R.id.toolbar) != null);
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.string.podcasts_open, 0);
        idleUntil(() -> findText(root, "Talk - First") != null);
        api.assertSent("podcasts.getEpisodes", "owner_id", "7");

        findText(root, "Talk - First").performClick();
        idleUntil(() -> findText(root, "First") != null);
        findText(root, "Talk - First").performClick();
        // A second tap on the row with that label starts playback, and the wait holds until the
        // player reports playing.
        idleUntil(AudioFacade::isPlaying);
        assertEquals("First", AudioFacade.getCurrentTrack().getTitle());
        // Both episodes land in the queue, not just the tapped one.
        assertEquals(2, AudioFacade.getQueue().size());

        // The toolbar is looked up from the root of the view showing "First" rather than from
        // root, so it comes from whichever window shows the episode page.
        Toolbar toolbar = findText(root, "First").getRootView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.string.podcast_copy_link, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link ends with the owner id and the episode id joined by an underscore: owner 7 and
        // episode 5 give podcast7_5.
        assertTrue(clipboard.getText().toString().endsWith("/podcast7_5"));

        // Counting the calls before the tap lets the index calls pick out the first request that
        // the owner action sends.
        int calls = api.server.calls().size();
        toolbar.getMenu().performIdentifierAction(R.string.podcasts_owner, 0);
        idleUntil(() -> api.server.calls().size() > calls);
        assertTrue(api.server.calls().get(calls).method.startsWith("users."));
    }
}
