/*
 * Builds MainActivity under Robolectric and reaches a playlist either through the Catalog tab's
 * section or through My music. It then drives the ModalBottomSheetDialog each path opens, and
 * separately drives the music search field. Each request is answered from the JSON passed to
 * api.answer before the step that needs it, so re-answering a method mid-test changes what the
 * next call gets. The class-wide rule also keeps the request log read by api.count, api.assertSent
 * and api.server.calls. AudioFacade's queue, the clipboard and the log are read after actions to
 * check their effects.
 */
package com.vk.music;

import com.dalsaza.lite.ApiStandIn;
import static org.junit.Assert.assertFalse;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static com.dalsaza.lite.ApiStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.audio.AudioFacade;
import com.vk.core.dialogs.bottomsheet.ModalBottomSheetDialog;
import com.vk.music.fragment.EditPlaylistFragment;
import com.vk.music.model.MusicModel;
import com.vk.music.sections.MusicSectionsContainer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A playlist's action sheet (copy link, queue, share, edit and delete, a refused delete), from the catalog and from "My music", and the music search. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistBottomSheetTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Taps the Catalog tab and waits for the section list in popup_holder and for the Road songs
     * playlist in it, then taps that playlist and returns the decor view of the bottom sheet that
     * opens. The caller must first answer audio.getCatalog with a section holding Road songs.
     */
    private static View openSheet(MainActivity activity) throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.music_open));
        View root = activity.getWindow().getDecorView();
        findText(root, "Catalog").performClick();
        idleUntil(() -> root.findViewById(R.id.popup_holder) != null);
        View catalog = root.findViewById(R.id.popup_holder);
        idleUntil(() -> findText(catalog, "Road songs") != null);
        findText(catalog, "Road songs").performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ModalBottomSheetDialog);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void sheetActionsWork() throws Exception {
        api.answer("audio.get.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":1,\"owner_id\":7,\"artist\":\"Me\",\"title\":\"Mine\"}]}}");
        // My music's playlist list holds the same playlist 3 of owner 7 as the catalog, and the
        // successful delete below later empties that list.
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":3,\"owner_id\":7,\"title\":\"Road songs\",\"count\":2}]}}");
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":\"p\",\"title\":\"Playlists\","
                + "\"playlists\":[{\"id\":3,\"owner_id\":7,\"title\":\"Road songs\",\"count\":2,\"main_artists\":[{\"name\":\"Band\"}]}]}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View sheet = openSheet(activity);
        // The sheet's texts from top to bottom: the title, the first main artist, Close, then the
        // actions in order.
        assertEquals("Road songs\nBand\nClose\nEdit playlist\nDelete playlist\nAdd to queue\nSimilar music\nShare\nCopy link\n", texts(sheet));

        findText(sheet, "Copy link").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the playlist's link, built from owner 7 and id 3, on the clipboard and
        // confirms with a toast.
        assertEquals("https://m.dalsaza.com/music/playlist/7_3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());

        // audio.get is re-answered so the queue action loads the playlist's two tracks, A and B;
        // the queue then grows by exactly 2 from whatever size it had.
        api.answer("audio.get.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":5,\"owner_id\":7,\"title\":\"A\"},{\"id\":6,\"owner_id\":7,\"title\":\"B\"}]}}");
        int queued = AudioFacade.getQueue().size();
        findText(sheet, "Add to queue").performClick();
        idleUntil(() -> AudioFacade.getQueue().size() == queued + 2);
        // The tracks are requested by the playlist's album_id and owner_id.
        api.assertSent("audio.get", "album_id", "3", "owner_id", "7");

        findText(sheet, "Share").performClick();
        // Share starts a chooser whose EXTRA_INTENT carries the send intent; its text is the
        // title, a colon and the same link that Copy link gives.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Road songs: https://m.dalsaza.com/music/playlist/7_3", send.getStringExtra(Intent.EXTRA_TEXT));

        // A refused delete goes to the app's error report; the sheet and the app stay.
        api.answer("audio.deletePlaylist.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        findText(sheet, "Delete playlist").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the error's message under the log tag example rather than in a toast.
        idleUntil(() -> ShadowLog.getLogsForTag("example").stream().anyMatch(l -> l.msg.contains("Access denied")));
        assertTrue(sheet.isShown() && !activity.isFinishing());

        api.answer("audio.deletePlaylist.json", "{\"response\":1}");
        findText(sheet, "Delete playlist").performClick();
        // The second delete is answered with success, and the confirm dialog's positive button
        // sends it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // My music's model is taken from the MusicFragment in main_container, so the test can
        // watch the playlist leave its list.
        MusicModel myMusic = ((com.vk.music.fragment.MusicFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_container)).getModel().getMusicModel();
        idleUntil(() -> api.server.calls().stream().anyMatch(c -> c.method.equals("audio.deletePlaylist")));
        api.assertSent("audio.deletePlaylist", "owner_id", "7", "playlist_id", "3");
        // The single playlist 3 is gone from the model's playlists once the delete succeeds.
        idleUntil(() -> myMusic.getPlaylists().isEmpty());

        // The sheet is still usable after the delete; Edit replaces main_container's fragment with
        // EditPlaylistFragment, which shows the title.
        findText(sheet, "Edit playlist").performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof EditPlaylistFragment);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Road songs"));
    }

    /** A playlist whose main artists are empty shows the first of its artists. */
    @Test
    public void emptyMainArtistsFallBackToTheArtists() throws Exception {
        api.answer("audio.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        // main_artists is empty and artists has one name, so the subtitle Band can only come from
        // artists.
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":\"p\",\"title\":\"Playlists\","
                + "\"playlists\":[{\"id\":3,\"owner_id\":7,\"title\":\"Road songs\",\"main_artists\":[],\"artists\":[{\"name\":\"Band\"}]}]}]}}");
        View sheet = openSheet(Robolectric.buildActivity(MainActivity.class).setup().visible().get());
        assertTrue(texts(sheet).startsWith("Road songs\nBand\n"));
    }

    /** "My music" lists the user's playlists from audio.getPlaylists before the tracks; a tap opens the playlist's sheet. */
    @Test
    public void myMusicListsThePlaylistsWhoseTapOpensTheSheet() throws Exception {
        api.answer("audio.get.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":1,\"owner_id\":7,\"artist\":\"Me\",\"title\":\"Mine\"}]}}");
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":4,\"owner_id\":7,\"title\":\"Gym\",\"count\":2}]}}");
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.music_open));
        View root = activity.getWindow().getDecorView();
        // The playlist line Gym must come before the track line Me - Mine, and the request must
        // ask for owner 7's playlists.
        idleUntil(() -> texts(root).contains("Gym\nMe - Mine\n"));
        api.assertSent("audio.getPlaylists", "owner_id", "7");
        findText(root, "Gym").performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ModalBottomSheetDialog);
        // The sheet opened from My music starts with the same Close and actions as the catalog
        // one; this playlist's JSON has no artists, and no artist line is expected.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("Gym\nClose\nEdit playlist\nDelete playlist\nAdd to queue\n"));
    }

    /** "Search music" from the music screen's menu, the catalog answering catalog and the suggestions suggestions; its field. */
    private static EditText openSearch(String catalog, String suggestions) throws Exception {
        // The empty audio.get and audio.getPlaylists answers leave the music screen's first loads
        // with nothing to show. catalog is passed as a whole JSON answer and suggestions as the
        // items array only.
        api.answer("audio.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getCatalog.json", catalog);
        api.answer("audio.getSearchSuggestions.json", "{\"response\":{\"items\":" + suggestions + "}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.music_open));
        View root = activity.getWindow().getDecorView();
        // The menu is used only once the tabs exist, that is, once the music screen is laid out.
        idleUntil(() -> root.findViewById(R.id.tabs) != null);
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.string.music_search, 0);
        idleUntil(() -> root.findViewById(R.id.music_search_field) != null);
        return root.findViewById(R.id.music_search_field);
    }

    /** The music search from the music screen's menu: suggestions while typing, results on submit, back to suggestions on clearing. */
    @Test
    public void typingSuggestsSubmittingShowsResultsClearingReturns() throws Exception {
        EditText field = openSearch("{\"response\":{\"count\":0,\"items\":[]}}", "[\"road\",\"rock\"]");
        View root = field.getRootView();

        // Typing ro asks for suggestions with q set to ro; both suggestions come back, and rock is
        // the one tapped next.
        field.setText("ro");
        idleUntil(() -> findText(root, "rock") != null);
        api.assertSent("audio.getSearchSuggestions", "q", "ro");

        // The catalog answer is replaced before the tap, so the search for rock finds Rock block.
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":\"r\",\"title\":\"Rock block\","
                + "\"audios\":[{\"id\":4,\"owner_id\":5,\"artist\":\"Band\",\"title\":\"Loud\"}]}]}}");
        ((View) findText(root, "rock")).performClick();
        idleUntil(() -> texts(root).contains("Rock block"));
        // Tapping a suggestion puts its text in the field and searches it with ref music_search.
        assertEquals("rock", field.getText().toString());
        api.assertSent("audio.getCatalog", "q", "rock", "ref", "music_search");

        // A failed search after one with results shows the error with its retry, which loads.
        api.answer("audio.getCatalog.json", "{\"error\":{\"error_code\":29,\"error_msg\":\"Rate limit reached\"}}");
        field.setText("jazz");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> texts(root).contains("Rate limit reached"));
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":\"j\",\"title\":\"Jazz block\",\"audios\":[]}]}}");
        findText(root, "Retry").performClick();
        idleUntil(() -> texts(root).contains("Jazz block"));
        api.assertSent("audio.getCatalog", "q", "jazz");
        // The same search again shows its results again; refused, its error and retry.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> texts(root).contains("Jazz block"));
        api.answer("audio.getCatalog.json", "{\"error\":{\"error_code\":29,\"error_msg\":\"Rate limit reached\"}}");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> texts(root).contains("Rate limit reached") && findText(root, "Retry") != null);

        // Clearing the field removes the results and does not bring back rock as a line of its
        // own.
        field.setText("");
        idleUntil(() -> !texts(root).contains("Rock block"));
        assertFalse(texts(root).contains("rock\n"));

        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        field.setText("zzz");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> texts(root).contains("Nothing was found"));
        // The empty-result message comes with the query zzz still in the view.
        assertTrue(texts(root).contains("zzz"));
        // The same search again, empty again, says so again.
        int searches = api.count("audio.getCatalog");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> api.count("audio.getCatalog") > searches && texts(root).contains("Nothing was found"));
    }

    /** The same text typed again while its first suggestions are on their way shows them once. */
    @Test
    public void suggestionsOfATextTypedAgainShowOnce() throws Exception {
        EditText field = openSearch("{\"response\":{\"count\":0,\"items\":[]}}", "[\"road\",\"rock\"]");
        View root = field.getRootView();
        // Requests so far; the three texts typed in a row, ro, r and ro, must give exactly three
        // more.
        int asked = api.count("audio.getSearchSuggestions");
        field.setText("ro");
        field.setText("r");
        field.setText("ro");
        idleUntil(() -> api.count("audio.getSearchSuggestions") == asked + 3 && findText(root, "rock") != null);
        // Fifty rounds of idling the main looper with 10 ms sleeps, about half a second, give any
        // late answer for the earlier ro time to arrive and show a second copy.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // split with limit -1 keeps trailing empty parts, so the number of parts minus one counts
        // the rock lines. For road then rock the parts are road and an empty string, giving 1;
        // with both lines doubled there are three parts, giving 2.
        assertEquals(1, texts(root).split("rock\n", -1).length - 1);
    }

    /** A pull on shown search results: refused, the results stay and the spinner stops; answered, the new results show. */
    @Test
    public void aPullOnSearchResultsKeepsThemWhenRefused() throws Exception {
        EditText field = openSearch("{\"response\":{\"count\":1,\"items\":[{\"id\":\"r\",\"title\":\"Rock block\",\"audios\":[]}]}}", "[]");
        View root = field.getRootView();
        field.setText("rock");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> texts(root).contains("Rock block"));

        // The results view is the popup_holder inside the search's state flipper, not the catalog
        // tab's.
        MusicSectionsContainer results = root.findViewById(R.id.music_search_states_flipper).findViewById(R.id.popup_holder);
        SwipeRefreshLayout refresh = results.findViewById(R.id.refresh_layout);
        api.answer("audio.getCatalog.json", "{\"error\":{\"error_code\":29,\"error_msg\":\"Rate limit reached\"}}");
        // The spinner is switched on by hand and onRefresh is called directly, as a pull gesture
        // would do.
        refresh.setRefreshing(true);
        results.onRefresh();
        // Waits until either the spinner stops or the error shows, so the assert below catches the
        // wrong outcome instead of timing out.
        idleUntil(() -> !refresh.isRefreshing() || texts(root).contains("Rate limit reached"));
        assertTrue(texts(root).contains("Rock block") && !texts(root).contains("Rate limit reached") && !refresh.isRefreshing());

        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":\"f\",\"title\":\"Fresh block\",\"audios\":[]}]}}");
        refresh.setRefreshing(true);
        results.onRefresh();
        idleUntil(() -> texts(root).contains("Fresh block") && !refresh.isRefreshing());
    }
}
