/*
 * Drives MainActivity's Games section against canned answers for apps.getGamesPage and apps.get,
 * and waits until each expected section text appears. It then checks that one HTML5 game is left
 * out and that the invitations come newest first. Tapping an invitation must put HtmlGameFragment
 * in the main container and request that game's app by id. After Back, tapping the HTML5 heading
 * must open GamesListFragment, which asks apps.getCatalog with the html5 filter. Every wait goes
 * through idleUntil, so each check runs only after the screen's loads have answered.
 */
package com.dalsaza.lite.fragments;

import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

/** "Games" from MainActivity's menu: the catalogue's sections; a game opens HtmlGameFragment, as does an invitation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class GamesFragmentTest {
    /**
     * One instance serves the whole class; the answers registered in the test are what the
     * screen's requests receive.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Builds one app's JSON, and html5 adds a webview_url; app(2, "Racer", false) gives
     * {"id":2,"title":"Racer"} with no URL, which is why Racer is expected among the downloadable
     * games and not the HTML5 ones.
     */
    private static String app(int id, String title, boolean html5) {
        return "{\"id\":" + id + ",\"title\":\"" + title + "\"" + (html5 ? ",\"webview_url\":\"http://127.0.0.1:1/" + id + "\"" : "") + "}";
    }

    @Test
    public void theSectionsShowAndAnInvitationOpensItsGame() throws Exception {
        // Two invitations from user 9 for apps 3 and 4, dated 10 and 20, and four HTML5 games of
        // which only three are expected on screen.
        api.answer("apps.getGamesPage.json", "{\"response\":{"
                + "\"my_games\":[" + app(1, "Chess", true) + "," + app(2, "Racer", false) + "],"
                + "\"html5_games\":[" + app(3, "Go", true) + "," + app(4, "Sudoku", true) + "," + app(5, "Tetra", true) + "," + app(6, "Darts", true) + "],"
                + "\"requests\":[{\"id\":1,\"from_id\":9,\"app_id\":3,\"date\":10},{\"id\":2,\"from_id\":9,\"app_id\":4,\"date\":20}],"
                + "\"activity\":[{\"type\":\"install\",\"user_id\":9,\"app_id\":1,\"date\":5}],"
                + "\"genres\":[{\"id\":7,\"title\":\"Puzzles\",\"apps\":[" + app(4, "Sudoku", true) + "]}],"
                + "\"profiles\":[{\"id\":9,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}],"
                + "\"apps\":[" + app(1, "Chess", true) + "," + app(3, "Go", true) + "," + app(4, "Sudoku", true) + "]}}");
        // The game opened from the invitation is fetched with apps.get, and this answer gives it a
        // webview_url.
        api.answer("apps.get.json", "{\"response\":{\"items\":[" + app(3, "Go", true) + "]}}");
        // The class's w400dp-h4000dp screen is tall, so the rows far down the page are laid out
        // and can be found.
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Picks the Games item out of the options menu the activity has just filled.
        activity.onOptionsItemSelected(menu.findItem(R.string.games_section));

        // The newer invitation first; the user's games; the activity; three of the four HTML5 games; a genre; the downloadable games.
        for (String text : new String[] {"Invitations", "Bob Ray invites you to Sudoku", "Bob Ray invites you to Go", "My games", "Chess",
                "Friends' activity", "Bob Ray", "HTML5 games", "Tetra", "Puzzles", "My games to download", "Racer"}) {
            // Waits for each text in turn, so a missing section fails on its own wait.
            idleUntil(() -> findText(root, text) != null);
        }
        // Darts is the fourth of the four HTML5 games, and the section must stop at three.
        assertNull(findText(root, "Darts"));
        String texts = ApiStandIn.texts(root);
        // Compares positions in the collected texts: the Sudoku invitation (date 20) must come
        // before the Go one (date 10).
        assertTrue(texts, texts.indexOf("to Sudoku") < texts.indexOf("to Go"));

        ((View) findText(root, "Bob Ray invites you to Go").getParent()).performClick();
        // The click goes to the text's parent, the row, and opening the game replaces the fragment
        // in the main container.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HtmlGameFragment);
        idleUntil(() -> api.count("apps.get") > 0);
        // The requested app id is 3, the app_id of the invitation that was tapped.
        api.assertSent("apps.get", "app_ids", "3");
        activity.onBackPressed();
        // Back returns to the Games page, and the heading must show again before its row can be
        // clicked.
        idleUntil(() -> findText(root, "HTML5 games") != null);
        ((View) findText(root, "HTML5 games").getParent()).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof GamesListFragment);
        idleUntil(() -> api.count("apps.getCatalog") > 0);
        // Only the last catalogue call is checked, and its filter must be html5.
        assertEquals("html5", api.lastCall("apps.getCatalog").get("filter"));
    }
}
