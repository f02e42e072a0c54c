package com.vk.music;

import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.dto.music.Playlist;
import com.vk.music.fragment.EditPlaylistFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The playlist editor saves through its model: a refused save shows the server's message and stays, a saved one closes. */
@RunWith(RobolectricTestRunner.class)
public class EditPlaylistTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void refusedSaveShowsTheErrorThenASaveCloses() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The sent parameters below show that this playlist is sent with playlist_id 3 and
        // owner_id 7.
        new EditPlaylistFragment.Builder().setPlaylist(new Playlist(3, 7, 0, "Road songs", "", null, 2, false, false, null, null))
                .open(activity);
        // The save button only exists once the fragment's view is inflated, so the test waits for
        // it before editing.
        idleUntil(() -> activity.findViewById(R.id.music_save) != null);
        EditText title = activity.findViewById(R.id.title);
        title.setText("Night songs");

        api.answer("audio.editPlaylist.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        activity.findViewById(R.id.music_save).performClick();
        idleUntil(() -> "Access denied".equals(ShadowToast.getTextOfLatestToast()));
        api.assertSent("audio.editPlaylist", "owner_id", "7", "playlist_id", "3", "title", "Night songs");
        // After the refused save the editor is still the fragment in the main container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof EditPlaylistFragment);

        api.answer("audio.editPlaylist.json", "{\"response\":1}");
        activity.findViewById(R.id.music_save).performClick();
        idleUntil(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof EditPlaylistFragment));
        // Two calls, one refused and one accepted, show that the editor sent no extra request.
        assertEquals(2, api.count("audio.editPlaylist"));
    }
}
