/*
 * Tests three market flows against answers set through ApiStandIn. The first goes from the menu's
 * market item to the goods, then a good's details and comments, then a comment's like. The second
 * covers the search screen and its close, and the third a good opened for one comment, whose row
 * is highlighted. answerGood and COMMENTS give the good and two-comment answers shared by two
 * tests, and findEdit finds the shown search field. The class runs on a 400 by 1600 dp screen.
 */
package com.dalsaza.lite.fragments.market;

import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.navigation.Navigator;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

/** "Market" from MainActivity's menu: the goods, a good with its details and comments, a comment's like. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MarketScreensTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Both comments are from user 9, whose profile gives the "Ann Lee" prefix; comment 40 has 2
     * likes and none from the user, and it is the one the first test likes.
     */
    private static final String COMMENTS = "{\"response\":{\"count\":2,\"items\":["
            + "{\"id\":40,\"from_id\":9,\"text\":\"Nice\",\"likes\":{\"count\":2,\"user_likes\":0}},"
            + "{\"id\":41,\"from_id\":9,\"text\":\"Sold?\",\"likes\":{\"count\":0,\"user_likes\":0}}],"
            + "\"profiles\":[{\"id\":9,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}";

    private static void answerGood() throws Exception {
        // Good 2 of owner 7 with description, price, category and 5 likes, each of which the first
        // test expects on screen.
        api.answer("market.getById.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":2,\"owner_id\":7,\"title\":\"Lamp\","
                + "\"description\":\"A desk lamp\",\"price\":{\"text\":\"100 rub\"},\"category\":{\"name\":\"Home\"},\"likes\":{\"count\":5}}]}}");
        api.answer("market.getComments.json", COMMENTS);
    }

    @Test
    public void theGoodsOpenAGoodWithItsDetailsWhoseCommentIsLiked() throws Exception {
        api.answer("market.get.json", "{\"response\":{\"count\":3,\"items\":["
                + "{\"id\":1,\"owner_id\":7,\"title\":\"Chair\",\"price\":{\"text\":\"40 rub\"}},"
                + "{\"id\":2,\"owner_id\":7,\"title\":\"Lamp\",\"price\":{\"text\":\"100 rub\"}},"
                + "{\"id\":3,\"owner_id\":7,\"title\":\"Rug\",\"price\":{\"text\":\"70 rub\"}}]}}");
        answerGood();
        api.answer("likes.add.json", "{\"response\":{\"likes\":3}}");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.string.market_section));
        idleUntil(() -> findText(root, "Rug") != null && findText(root, "40 rub") != null);
        // The goods are requested for owner 7 from offset 0.
        api.assertSent("market.get", "owner_id", "7", "offset", "0");

        ((View) findText(root, "Lamp").getParent()).performClick();
        idleUntil(() -> findText(root, "A desk lamp") != null && findText(root, "Ann Lee: Nice") != null);
        api.assertSent("market.getById", "item_ids", "7_2");
        api.assertSent("market.getComments", "owner_id", "7", "item_id", "2");
        // Waits for each detail in turn, since some may show after the description.
        for (String text : new String[] {"100 rub", "Home", "Likes: 5", "Comments", "Ann Lee: Sold?"}) {
            idleUntil(() -> findText(root, text) != null);
        }

        // "Like · 2" comes from the comment's answer and "Liked · 3" from likes.add's count; the
        // request has type market_comment and item_id 40, the comment's id.
        findText(root, "Like \u00b7 2").performClick();
        idleUntil(() -> findText(root, "Liked \u00b7 3") != null);
        api.assertSent("likes.add", "type", "market_comment", "owner_id", "7", "item_id", "40");
    }

    /** The search screen lists the goods of the typed query; closing the search finishes it. */
    @Test
    public void theSearchListsTheQuerysGoodsAndClosingItFinishesTheScreen() throws Exception {
        api.answer("market.get.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":1,\"owner_id\":7,\"title\":\"Chair\"}]}}");
        api.answer("market.search.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":2,\"owner_id\":7,\"title\":\"Lamp\"}]}}");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.string.market_section));
        idleUntil(() -> findText(root, "Chair") != null);
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.appkit_toolbar);
        // The search action replaces the goods list with a search field.
        toolbar.getMenu().performIdentifierAction(R.string.market_search, 0);
        idleUntil(() -> findText(root, "Chair") == null && findEdit(root) != null);

        // Setting the text alone sends market.search with q=lamp; no submit is performed.
        findEdit(root).setText("lamp");
        idleUntil(() -> findText(root, "Lamp") != null);
        api.assertSent("market.search", "owner_id", "7", "q", "lamp");

        // The field's parent is the search toolbar; every ImageButton in it is clicked, the close
        // button among them, which leaves the search and brings the goods back.
        Toolbar searchBar = (Toolbar) findEdit(root).getParent();
        for (int i = 0; i < searchBar.getChildCount(); i++) {
            if (searchBar.getChildAt(i) instanceof ImageButton) {
                searchBar.getChildAt(i).performClick();
            }
        }
        idleUntil(() -> findText(root, "Chair") != null && findEdit(root) == null);
    }

    private static EditText findEdit(View view) {
        // Only shown fields count, so findEdit returns null once the search is closed, which the
        // last wait checks.
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A comment the good is opened for is highlighted once; the others are not. */
    @Test
    public void theCommentItOpensForIsHighlighted() throws Exception {
        answerGood();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        Bundle args = new Bundle();
        args.putInt("owner_id", 7);
        args.putInt("id", 2);
        // Comment 41 is "Sold?", the one the highlight is expected on.
        args.putInt("comment", 41);
        new Navigator(GoodFragment.class, args).open(activity);
        idleUntil(() -> findText(root, "Ann Lee: Sold?") != null);
        // The highlighted comment's row has a ColorDrawable background of 0xfffff4c2, while the
        // other comment's row has no background at all.
        assertEquals(0xfffff4c2, ((ColorDrawable) ((View) findText(root, "Ann Lee: Sold?").getParent()).getBackground()).getColor());
        assertNull(((View) findText(root, "Ann Lee: Nice").getParent()).getBackground());
    }
}
