/*
 * Plays tracks picked in the music screen's "Choose tracks" dialog and checks what the player and
 * the catalog do afterwards. Each test answers the library request first, registers media info for
 * the track to be picked, and then goes through chooseTrack, which opens Music, ticks one row and
 * confirms. The first test checks that the queue holds only the ticked track, that the track's row
 * in the catalog section is bold while it plays, and that play/pause stops it. The second gives
 * the track a long preparation delay and checks that play/pause doesn't start it while it
 * prepares.
 */
package com.vk.music;

import com.dalsaza.lite.ApiStandIn;
import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static com.dalsaza.lite.ApiStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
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

/** The music screen's menu: the ticked tracks play (CheckedTracksListener), the player pauses; the catalog marks the playing track. */
@RunWith(RobolectricTestRunner.class)
public class TracksChoiceTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void chosenTracksPlayAndPauseAndTheListShowsThePlayingOne() throws Exception {
        // Two library tracks, so the dialog has two rows and Two sits at index 1.
        api.answer("audio.get.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":1,\"owner_id\":7,\"artist\":\"Me\",\"title\":\"One\",\"url\":\"http://m/1.mp3\"},"
                + "{\"id\":2,\"owner_id\":7,\"artist\":\"Me\",\"title\":\"Two\",\"url\":\"http://m/2.mp3\"}]}}");
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        // The catalog section holds the same track Two, which lets the test check how the catalog
        // marks the playing track.
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":\"s\",\"title\":\"Mine too\",\"audios\":["
                + "{\"id\":2,\"owner_id\":7,\"artist\":\"Me\",\"title\":\"Two\",\"url\":\"http://m/2.mp3\"}]}]}}");
        // 60000 ms long with no preparation delay, so Two can start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://m/2.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Toolbar toolbar = chooseTrack("Me - Two", 2, 1);
        View root = toolbar.getRootView();
        idleUntil(AudioFacade::isPlaying);
        // Only the ticked track is queued, one of the two library tracks.
        assertEquals(1, AudioFacade.getQueue().size());
        assertEquals("Two", AudioFacade.getCurrentTrack().getTitle());

        findText(root, "Catalog").performClick();
        idleUntil(() -> findText(root, "Mine too") != null);
        // The rows are found from the parent of the section's title, so the check looks only
        // inside the "Mine too" section.
        ViewGroup rows = ((ViewGroup) findText(root, "Mine too").getParent()).findViewById(R.id.audio_section_items);
        TextView row = (TextView) rows.getChildAt(0);
        // Bold marks the row of the track now playing.
        assertEquals(Typeface.BOLD, row.getTypeface().getStyle());

        // The toolbar returned by chooseTrack still belongs to the music screen, so its play/pause
        // item acts on the playing track.
        toolbar.getMenu().performIdentifierAction(R.string.music_play_pause, 0);
        assertFalse(AudioFacade.isPlaying());
    }

    @Test
    public void aTrackStillPreparingDoesNotStartOnPlayPause() throws Exception {
        api.answer("audio.get.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":3,\"owner_id\":7,\"artist\":\"Me\",\"title\":\"Three\",\"url\":\"http://m/3.mp3\"}]}}");
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        // The file takes a minute to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://m/3.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 60000));
        Toolbar toolbar = chooseTrack("Me - Three", 1, 0);
        // The track becomes current while it is still preparing, so the wait checks the current
        // track rather than isPlaying.
        idleUntil(() -> AudioFacade.getCurrentTrack() != null && "Three".equals(AudioFacade.getCurrentTrack().getTitle()));

        toolbar.getMenu().performIdentifierAction(R.string.music_play_pause, 0);
        // Pressing play/pause during preparation must leave the player not playing.
        assertFalse(AudioFacade.isPlaying());
    }

    /** Opens Music, waits for the row, and plays the track at index of the rows in "Choose tracks". */
    private static Toolbar chooseTrack(String row, int rows, int index) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.music_open));
        View root = activity.getWindow().getDecorView();
        // Waiting for the row's text makes sure the library has loaded before the dialog opens.
        idleUntil(() -> texts(root).contains(row));
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.string.music_choose_tracks, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's list fills after the dialog opens, so the click waits until all rows exist;
        // clicking earlier could miss the row at index.
        idleUntil(() -> dialog.getListView().getChildCount() == rows);
        // Position and id are both the index; the click ticks that row, and the positive button
        // then confirms the choice.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(index), index, index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return toolbar;
    }
}
