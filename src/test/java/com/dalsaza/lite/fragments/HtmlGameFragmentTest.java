/*
 * Opens an HTML5 game from the apps catalogue through its row's popup "Play" item, then calls the
 * game fragment's JS bridge on a separate thread, as a page would. Each answer is read from the
 * last JavaScript the WebView evaluated. The leaderboard call must show a sheet of friends' places
 * and answer success when the sheet is closed, and then answer fail when there are no places.
 * Adding to the menu must answer success, then fail on an API error. The test relies on the first
 * apps.getLeaderboard and apps.addToMenu calls receiving the .1 answers and on later calls
 * receiving the plain ones.
 */
package com.dalsaza.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupMenu;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.lists.RecyclerPaginatedView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;

/** An HTML5 game from the apps catalogue: its leaderboard among friends and adding it to the menu answer the page. */
@RunWith(RobolectricTestRunner.class)
public class HtmlGameFragmentTest {
    /**
     * The 5 given here is the user_id that holds the top score in the leaderboard answer, and the
     * sheet is expected to say the user leads.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    /**
     * leaderboard_type 1 and webview_url are the fields the test depends on: the URL must be the
     * one the WebView loads.
     */
    private static final String GAME = "{\"id\":31,\"title\":\"Chess\",\"leaderboard_type\":1,\"webview_url\":\"https://127.0.0.1:8081/chess\","
            + "\"icon\":[{\"url\":\"http://i/31.png\",\"width\":200}]}";

    /** The page's call comes on the WebView's bridge thread. */
    private static void fromPage(Runnable call) throws Exception {
        // Joining waits until the bridge method has returned, so the following idleUntil only has
        // to run what it posted.
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }

    private static String lastJs(HtmlGameFragment game) {
        // Null until the first script is evaluated, hence the null check before the first
        // contains.
        return shadowOf(game.getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void leaderboardAndAddingToTheMenuAnswerTheGame() throws Exception {
        // One "games" section holding the single game, which becomes the list's second child.
        api.answer("apps.getVKApps.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":\"games\",\"title\":\"Games\",\"count\":1,\"items\":[" + GAME + "]}]}}");
        api.answer("apps.get.json", "{\"response\":{\"count\":1,\"items\":[" + GAME + "]}}");
        api.answer("apps.getLeaderboard.1.json", "{\"response\":{\"count\":2,\"items\":[{\"user_id\":5,\"score\":300},{\"user_id\":7,\"score\":120}],"
                + "\"profiles\":[{\"id\":5,\"first_name\":\"Ann\",\"last_name\":\"Lee\"},{\"id\":7,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}]}}");
        api.answer("apps.getLeaderboard.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("apps.addToMenu.1.json", "{\"response\":1}");
        api.answer("apps.addToMenu.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.apps_open));
        RecyclerView list = ((RecyclerPaginatedView) activity.findViewById(R.id.recyclerPaginatedView)).recyclerView;
        // Child 1 is the row clicked next, so the list needs at least two children.
        ApiStandIn.idleUntil(() -> list.getChildCount() >= 2);
        list.getChildAt(1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // "Play" is the popup's third item.
        assertEquals("Play", popup.getMenu().getItem(2).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(2));
        HtmlGameFragment game = (HtmlGameFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals("https://127.0.0.1:8081/chess", shadowOf(game.getWebView()).getLastLoadedUrl());
        // The game's app comes with apps.get: the leaderboard waits for it.
        java.lang.reflect.Field app = HtmlGameFragment.class.getDeclaredField("app");
        // The fragment's app field is private and is only set once apps.get answers; the
        // leaderboard needs it, so the test waits for it first.
        app.setAccessible(true);
        ApiStandIn.idleUntil(() -> {
            try {
                return app.get(game) != null;
            } catch (IllegalAccessException e) {
                // A reflection failure becomes an assertion error, so the wait fails at once
                // instead of timing out.
                throw new AssertionError(e);
            }
        });
        // The bridge object the WebView would expose to the page.
        HtmlGameFragment.GameJsInterface bridge = (HtmlGameFragment.GameJsInterface) game.createJsInterface();

        // The leaderboard sheet: the game and the user's points, the friends' places, closed by the user.
        fromPage(() -> bridge.VKWebAppShowLeaderboardBox("{}"));
        // The sheet is looked up under the same tag the fragment manager is asked for on the next
        // line.
        ApiStandIn.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("") instanceof LeaderboardFragment);
        LeaderboardFragment sheet = (LeaderboardFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(sheet.getDialog().getWindow().getDecorView(), "Bob Ray") != null);
        String texts = ApiStandIn.texts(sheet.getDialog().getWindow().getDecorView());
        // The expected order is the game's title, the user's points, then each friend's place,
        // name and score.
        assertTrue(texts, texts.contains("Chess\n300 points\n1\nAnn Lee\n300\n2\nBob Ray\n120\n"));
        assertTrue(texts, texts.contains("You lead among your friends!"));
        // The leaderboard is requested for app 31 by score.
        api.assertSent("apps.getLeaderboard", "app_id", "31", "type", "score");
        // Cancelling the sheet is the "closed by the user" case, and it answers success.
        sheet.getDialog().cancel();
        ApiStandIn.idleUntil(() -> lastJs(game) != null && lastJs(game).contains("VKWebAppShowLeaderboardBoxResult"));
        assertTrue(lastJs(game).contains("\"result\":\"success\""));

        // No places: the game hears "fail".
        fromPage(() -> bridge.VKWebAppShowLeaderboardBox("{}"));
        // A count of 2 proves a second request was sent; it gets the empty answer, so the game
        // hears fail.
        ApiStandIn.idleUntil(() -> api.count("apps.getLeaderboard") == 2 && lastJs(game).contains("\"result\":\"fail\""));

        fromPage(() -> bridge.VKWebAppAddToMenu("{}"));
        // The first addToMenu call gets the .1 answer, which is response 1.
        ApiStandIn.idleUntil(() -> lastJs(game).contains("VKWebAppAddToMenuResult") && lastJs(game).contains("\"result\":\"success\""));
        fromPage(() -> bridge.VKWebAppAddToMenu("{}"));
        // The second call gets error 15, which reaches the game as fail.
        ApiStandIn.idleUntil(() -> lastJs(game).contains("VKWebAppAddToMenuResult") && lastJs(game).contains("\"result\":\"fail\""));
        api.assertSent("apps.addToMenu", "app_id", "31");
    }
}
