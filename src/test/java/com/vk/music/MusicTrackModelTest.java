/*
 * Exercises adding and removing tracks at two levels: through a catalog track's long-press sheet
 * in MainActivity, and directly on MusicTrackModelImpl and PlayerModelImpl with recording
 * listeners. API answers come from api.answer, and the sheet test checks requests with
 * api.assertSent and api.count. AudioFacade's queue is read before and after the queue action, so
 * whatever it already held does not matter.
 */
package com.vk.music;

import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static com.dalsaza.lite.ApiStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.dto.music.MusicTrack;
import com.vk.music.engine.MusicTrackModel;
import com.vk.music.engine.MusicTrackModelListener;
import com.vk.music.model.PlayerModelImpl;
import com.vk.music.model.track.MusicTrackModelImpl;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.dalsaza.lite.audio.AudioFacade;

import java.util.ArrayList;
import java.util.List;

/** Adding a track to the user's music and taking it out reach the track model's listeners; the player's changes reach its callbacks. */
@RunWith(RobolectricTestRunner.class)
public class MusicTrackModelTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void aCatalogTrackSheetAddsQueuesAndRemovesAndAFailureShowsItsMessage() throws Exception {
        api.answer("audio.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        // Two catalog sections are built by MusicFragmentTest.section, and the second one's
        // owner_id is switched from 5 to 7; the sheet for Song 4 is then expected to offer Remove
        // from my music instead of Add.
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":2,\"items\":[" + MusicFragmentTest.section(3, "Hits", "Song 3") + ","
                + MusicFragmentTest.section(4, "Mine", "Song 4").replace("\"owner_id\":5", "\"owner_id\":7") + "]}}");
        // audio.add answers with error 15, so the add path ends in its failure message, while
        // audio.delete succeeds.
        api.answer("audio.add.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        api.answer("audio.delete.json", "{\"response\":1}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.music_open));
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("Catalog"));
        findText(root, "Catalog").performClick();
        idleUntil(() -> texts(root).contains("Band - Song 3"));

        findText(root, "Band - Song 3").performLongClick();
        // The long press opens a dialog, and its decor view is searched for the sheet's items.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        idleUntil(() -> findText(sheet, "Add to queue") != null);
        assertEquals("Band - Song 3\nAdd to my music\nAdd to queue\n", texts(sheet));
        findText(sheet, "Add to my music").performClick();
        // The refused add's error_msg appears as a toast, the request still carries the track's
        // owner 5 and id 3, and the sheet is closed afterwards.
        idleUntil(() -> "Access denied".equals(ShadowToast.getTextOfLatestToast()));
        api.assertSent("audio.add", "owner_id", "5", "audio_id", "3");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Queue size before the action; with 4 already queued, Song 3 must land at index 4 as the
        // fifth item.
        int queued = AudioFacade.getQueue().size();
        findText(root, "Band - Song 3").performLongClick();
        idleUntil(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Add to queue") != null);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Add to queue").performClick();
        assertEquals(queued + 1, AudioFacade.getQueue().size());
        assertEquals("Song 3", AudioFacade.getQueue().get(queued).getTitle());

        // Deletes sent so far, so the wait below counts only the one this tap sends.
        int deletes = api.count("audio.delete");
        findText(root, "Band - Song 4").performLongClick();
        idleUntil(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove from my music") != null);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove from my music").performClick();
        idleUntil(() -> api.count("audio.delete") == deletes + 1);
        api.assertSent("audio.delete", "owner_id", "7", "audio_id", "4");
    }

    @Test
    public void modelsNotifyTheirListeners() throws Exception {
        api.answer("audio.add.json", "{\"response\":90}");
        api.answer("audio.delete.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        List<String> heard = new ArrayList<>();
        // Used outside any screen; its callbacks are recorded as strings in the order they fire.
        MusicTrackModelImpl model = new MusicTrackModelImpl();
        model.addCallback(new MusicTrackModelListener() {
            @Override
            public void onTrackStateChanged(MusicTrackModel m, MusicTrack track, VKApiExecutionException error, boolean notify) {
                heard.add("state " + track.getTitle() + " " + (error == null ? "ok" : error.getErrorMsg()));
            }

            @Override
            public void onTrackUpdated(MusicTrackModel m, MusicTrack track, VKApiExecutionException error, boolean notify) {
                heard.add("updated " + track.getTitle() + " " + (error == null ? "ok" : error.getErrorMsg()));
            }
        });
        MusicTrack track = new MusicTrack(3, 5, "Band", "Song 3", 60, null);
        // The add succeeds with response 90 and is reported through onTrackUpdated with no error.
        // The remove is refused and reported through onTrackStateChanged with error 15's message,
        // which gives the two entries checked below.
        model.addTrack(track);
        idleUntil(() -> heard.size() == 1);
        model.removeTrack(track);
        idleUntil(() -> heard.size() == 2);
        assertEquals("[updated Song 3 ok, state Song 3 Access denied]", heard.toString());

        PlayerModelImpl player = new PlayerModelImpl();
        List<Boolean> states = new ArrayList<>();
        player.addCallback(m -> states.add(m.isPlaying()));
        // Playing a track with an empty queue must reach the callback at least once; the value of
        // isPlaying is recorded but not checked.
        player.play(new MusicTrack(1, 5, "Band", "Song 1", 60, "http://127.0.0.1:1/1.mp3"), new ArrayList<>());
        idleUntil(() -> !states.isEmpty());
    }
}
