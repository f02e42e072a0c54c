/*
 * Drives the music screen's Playlists view through MainActivity under Robolectric, with each audio
 * request answered from the JSON handed to api.answer, then posts playlist events and re-creates
 * the activity. The class rule is static, so its answers and the request counts it keeps are
 * shared by the whole class.
 */
package com.vk.music;

import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static com.dalsaza.lite.ApiStandIn.texts;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.dto.music.Playlist;
import com.vk.music.engine.events.MusicPlaylistChangedEvent;
import com.vk.music.engine.events.MusicPlaylistCreatedEvent;
import com.vk.music.engine.events.MusicPlaylistDeletedEvent;
import com.vk.music.engine.events.MusicPlaylistEvent;
import com.vk.music.engine.events.MusicPlaylistFollowEvent;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** The music screen's "Playlists": the user's playlists from audio.getPlaylists, kept in step with the playlist events and across re-creation. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlaylistsTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Builds a Playlist from JSON with the given id and title and owner 7, the same owner as the
     * answered playlists, so each event refers either to one of them or to a new one.
     */
    private static Playlist playlist(int id, String title) throws Exception {
        return new Playlist(new JSONObject("{\"id\":" + id + ",\"owner_id\":7,\"title\":\"" + title + "\"}"));
    }

    @Test
    public void playlistsFollowTheEventsAndSurviveRecreation() throws Exception {
        // audio.get and audio.getCatalog get empty answers, so only the playlists request carries
        // data.
        api.answer("audio.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":3,\"items\":[{\"id\":1,\"owner_id\":7,\"title\":\"Road\"},"
                + "{\"id\":2,\"owner_id\":7,\"title\":\"Gym\"},{\"id\":3,\"owner_id\":7,\"title\":\"Sleep\"}]}}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.string.music_open));
        View root = controller.get().getWindow().getDecorView();
        idleUntil(() -> root.findViewById(R.id.toolbar) != null);
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.string.music_playlists, 0);
        idleUntil(() -> texts(root).contains("Sleep"));
        // Number of playlist requests so far, kept to show later that recreation loads nothing
        // again.
        int loads = api.count("audio.getPlaylists");

        // With 1 Road, 2 Gym and 3 Sleep shown, deleting 2 drops Gym, creating 4 adds New at the
        // top, changing 3 renames Sleep to Night, and the follow event with false drops Road,
        // which leaves New then Night.
        MusicPlaylistEvent.post(new MusicPlaylistDeletedEvent(playlist(2, "Gym")));
        MusicPlaylistEvent.post(new MusicPlaylistCreatedEvent(playlist(4, "New")));
        MusicPlaylistEvent.post(new MusicPlaylistChangedEvent(playlist(3, "Night")));
        MusicPlaylistEvent.post(new MusicPlaylistFollowEvent(playlist(1, "Road"), false));
        idleUntil(() -> texts(root).endsWith("Playlists\nNew\nNight\n"));

        controller.recreate();
        View recreated = controller.get().getWindow().getDecorView();
        idleUntil(() -> findText(recreated, "Night") != null);
        // The edited list comes back whole after re-creation, and the count check below shows that
        // no second audio.getPlaylists call was made for it.
        assertEquals("Playlists\nNew\nNight\n", texts(recreated));
        assertEquals(loads, api.count("audio.getPlaylists"));
    }
}
