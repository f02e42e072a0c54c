/*
 * Opens Music from MainActivity's menu with ApiStandIn serving prepared answers, and walks through
 * the user's tracks, the catalog tab, its error and retry, pull-to-refresh, loading the next page
 * on scroll and playing a track. Numbered audio.getCatalog answers serve successive calls: a
 * rate-limit error, a first page of ten sections, a refreshed page with "Fresh 1", and a last page
 * with sections 11 and 12. A second test makes audio.get fail first and checks that Retry loads
 * the playlists and tracks together.
 */
package com.vk.music;

import com.dalsaza.lite.ApiStandIn;
import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static com.dalsaza.lite.ApiStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.audio.AudioFacade;
import com.vk.music.fragment.MusicFragment;
import com.vk.music.sections.MusicSectionsContainer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** "Music" from MainActivity's menu: the user's tracks and the catalog's sections from audio.getCatalog. */
@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Builds the JSON of a catalog section with id "s" plus the number, type audios and one track
     * by "Band" whose id is that same number and whose owner is 5.
     */
    static String section(int id, String title, String track) {
        return "{\"id\":\"s" + id + "\",\"type\":\"audios\",\"title\":\"" + title + "\",\"audios\":[{\"id\":" + id
                + ",\"owner_id\":5,\"artist\":\"Band\",\"title\":\"" + track + "\",\"url\":\"http://127.0.0.1:1/" + id + ".mp3\"}]}";
    }

    @Test
    public void musicShowsTabsAndCatalogWithRetryRefreshAndNextPage() throws Exception {
        api.reset();
        api.answer("audio.get.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":1,\"owner_id\":7,\"artist\":\"Me\",\"title\":\"Mine\"}]}}");
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getCatalog.1.json", "{\"error\":{\"error_code\":29,\"error_msg\":\"Rate limit reached\"}}");
        // A count of 12 with ten items tells the list that more remain, which is why scrolling
        // later asks for offset 10.
        StringBuilder page = new StringBuilder("{\"response\":{\"count\":12,\"items\":[");
        for (int i = 1; i <= 10; i++) page.append(i > 1 ? "," : "").append(section(i, "Block " + i, "Song " + i));
        api.answer("audio.getCatalog.2.json", page.append("]}}").toString());
        // Replacing "Block 1" together with its closing quote changes only the first section's
        // title, not "Block 10".
        api.answer("audio.getCatalog.3.json", page.toString().replace("Block 1\"", "Fresh 1\""));
        api.answer("audio.getCatalog.4.json", "{\"response\":{\"count\":12,\"items\":[" + section(11, "Block 11", "Song 11")
                + "," + section(12, "Block 12", "Song 12") + "]}}");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.music_open));
        View root = activity.getWindow().getDecorView();
        // "Mine" comes from the audio.get answer, so it shows once the user's tracks have loaded.
        idleUntil(() -> texts(root).contains("Mine"));
        assertTrue(texts(root).contains("My music\nCatalog"));
        api.assertSent("audio.get", "owner_id", "7");

        findText(root, "Catalog").performClick();
        // The catalog's first call gets the rate-limit error, whose message is shown with a Retry
        // button.
        idleUntil(() -> texts(root).contains("Rate limit reached"));
        findText(root, "Retry").performClick();
        idleUntil(() -> texts(root).contains("Block 1\n"));
        assertTrue(texts(root).contains("Band - Song 1"));
        // The first catalog page is requested from offset 0.
        api.assertSent("audio.getCatalog", "ref", "music_sections", "offset", "0");

        MusicFragment fragment = (MusicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        MusicSectionsContainer container = fragment.getView().findViewById(R.id.popup_holder);
        SwipeRefreshLayout refresh = container.findViewById(R.id.refresh_layout);
        // The refresh indicator is set by hand and onRefresh is called directly; the reload gets
        // the answer with "Fresh 1", and the indicator must be off afterwards.
        refresh.setRefreshing(true);
        container.onRefresh();
        idleUntil(() -> texts(root).contains("Fresh 1"));
        assertTrue(!refresh.isRefreshing());

        RecyclerView list = container.findViewById(R.id.list);
        // Scrolling far past the end shows the list's last row, which triggers the next page;
        // twelve items then mean both new sections arrived, asked for with offset 10.
        list.scrollBy(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        api.assertSent("audio.getCatalog", "offset", "10");
        list.scrollBy(0, 100000);
        idleUntil(() -> texts(root).contains("Block 12"));

        // Tapping a track makes it AudioFacade's current track, and the row stays in the list.
        findText(root, "Band - Song 12").performClick();
        assertEquals("Song 12", AudioFacade.getCurrentTrack().getTitle());
        assertNotNull(findText(root, "Band - Song 12"));
    }

    /** A refused load of "My music" shows its error with Retry, which loads the playlists and tracks. */
    @Test
    public void aRefusedMyMusicShowsItsErrorAndRetryLoads() throws Exception {
        api.reset();
        // audio.get is refused while playlists succeed, so "My music" shows the refusal message.
        api.answer("audio.get.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":3,\"owner_id\":7,\"title\":\"Road trip\"}]}}");
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.music_open));
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("Access denied"));

        // The answer is swapped before Retry, so the retried load gets the track.
        api.answer("audio.get.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":1,\"owner_id\":7,\"artist\":\"Me\",\"title\":\"Mine\"}]}}");
        findText(root, "Retry").performClick();
        // The playlist and the track show together, and the error text is gone.
        idleUntil(() -> texts(root).contains("Road trip\nMe - Mine"));
        assertTrue(!texts(root).contains("Access denied"));
    }
}
