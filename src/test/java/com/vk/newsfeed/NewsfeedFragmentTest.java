package com.vk.newsfeed;

import com.dalsaza.lite.ApiStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.lists.RecyclerPaginatedView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsfeedFragmentTest extends FeedApiTest {
    @Before
    public void resetServer() throws Exception {
        api.reset();
    }

    /**
     * Static because openNews is static and stores the activity here; closeScreen sets it back to
     * null after teardown, so a later teardown never acts on an activity that is already
     * destroyed.
     */
    private static ActivityController<MainActivity> controller;

    /** The screen goes as the user leaves it, so that the feed's listeners go with it. */
    @After
    public void closeScreen() {
        if (controller != null) {
            // The lifecycle is unwound in the order Android uses when a screen is left: pause,
            // then stop, then destroy.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Opens "News" from MainActivity's menu and waits for the text to show; returns the screen's root. */
    private static View openNews(String text) throws InterruptedException {
        // setup() runs create, start and resume, and visible() attaches the window so views get
        // laid out and RecyclerView rows get bound; openMenu depends on bound rows.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = controller.get();
        // The feed is opened the way the options menu would open it, with a fake item that carries
        // only the newsfeed_open id.
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = activity.findViewById(R.id.main_container);
        // Blocks until the text appears somewhere in the container's text, so the first page has
        // been fetched and bound before the caller asserts anything.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains(text));
        return root;
    }

    private static RecyclerView list(View root) {
        // Returns the inner RecyclerView of the paginated wrapper, which is what scrolling and
        // view-holder lookups need.
        return ((RecyclerPaginatedView) root.findViewById(R.id.list)).recyclerView;
    }

    @Test
    public void newsShowsTheFeedsPostsAsCardsAndLoadsTheNextPage() throws Exception {
        // Page one names two sources: source_id 11 resolves to profile 11, and source_id -20 to
        // group 20, a negative id marking a group. next_from page2 tells the screen that there is
        // more.
        api.answer("newsfeed.get.1.json", "{\"response\":{\"items\":["
                + "{\"type\":\"post\",\"source_id\":11,\"post_id\":1,\"date\":1600000000,\"text\":\"Hello from Ann\","
                + "\"likes\":{\"count\":5,\"user_likes\":1},\"comments\":{\"count\":2},\"reposts\":{\"count\":1}},"
                + "{\"type\":\"post\",\"source_id\":-20,\"post_id\":2,\"date\":1600000100,\"text\":\"Club news\","
                + "\"likes\":{\"count\":0},\"comments\":{\"count\":0},\"reposts\":{\"count\":0}}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"photo_100\":\"" + api.server.url() + "/photos/11\"}],"
                + "\"groups\":[{\"id\":20,\"name\":\"Chess club\",\"photo_100\":\"" + api.server.url() + "/photos/g20\"}],"
                + "\"next_from\":\"page2\"}}");
        // Page two ends the feed with an empty next_from, and its profile carries no photo_100.
        api.answer("newsfeed.get.2.json", "{\"response\":{\"items\":["
                + "{\"type\":\"post\",\"source_id\":11,\"post_id\":3,\"date\":1600000200,\"text\":\"Second page\","
                + "\"likes\":{\"count\":0},\"comments\":{\"count\":0},\"reposts\":{\"count\":0}}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],\"next_from\":\"\"}}");
        View root = openNews("Club news");

        String texts = ApiStandIn.texts(root);
        // Each assert passes the whole text dump as its message, so a failure shows what was on
        // screen.
        assertTrue(texts, texts.contains("News"));
        assertTrue(texts, texts.contains("Ann Lee"));
        assertTrue(texts, texts.contains("Hello from Ann"));
        assertTrue(texts, texts.contains("Likes: 5"));
        assertTrue(texts, texts.contains("Comments: 2"));
        assertTrue(texts, texts.contains("Chess club"));
        // The first request carries no start_from cursor and asks for 25 items.
        assertEquals(null, api.calls("newsfeed.get").get(0).params.get("start_from"));
        api.assertParam(api.calls("newsfeed.get").get(0), "count", "25");

        // The owners' photos are fetched as the page arrives, the ones of rows not shown yet too.
        ApiStandIn.idleUntil(() -> api.calls("photos.11").size() == 1 && api.calls("photos.g20").size() == 1);

        RecyclerView list = list(root);
        // Scrolling to the last adapter item is what triggers the next page; that request must
        // resend the cursor page2 taken from the first answer's next_from.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ApiStandIn.idleUntil(() -> api.calls("newsfeed.get").size() == 2);
        api.assertParam(api.calls("newsfeed.get").get(1), "start_from", "page2");
        // After page two's single post the adapter must reach nine items; waiting for that count
        // makes sure page two is bound before scrolling to its last item.
        ApiStandIn.idleUntil(() -> list.getAdapter().getItemCount() == 9);
        list.scrollToPosition(8);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Second page"));
        // Still two requests after reaching the end, so the empty next_from of page two stops
        // further loading.
        assertEquals(2, api.calls("newsfeed.get").size());
    }

    /**
     * Clicks the more button inside the row at the given adapter position and returns the popup
     * that click opened. The row must be bound, because findViewHolderForAdapterPosition gives
     * null for a row that is not.
     */
    private static PopupMenu openMenu(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.newsfeed_header_more).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Collects item titles in menu order, so comparing the list's toString() checks both which
     * items there are and their order.
     */
    private static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    private static void choose(PopupMenu popup, int id) {
        // Calls the popup's click listener directly with the item of that id instead of tapping a
        // shown menu; findItem gives null for an id the menu lacks.
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    @Test
    public void postMenuOffersOwnAndOthersItemsAndCarriesThemOut() throws Exception {
        // The own post is dated to the current time in seconds, the unit of the date field.
        long now = System.currentTimeMillis() / 1000;
        // Post 1 comes from source 7 with can_edit and can_delete set; post 2 is a group's with
        // is_subscribed 0. wall.subscribe is answered with an API error, so the subscribe attempt
        // fails.
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":["
                + "{\"type\":\"post\",\"source_id\":7,\"post_id\":1,\"date\":" + now + ",\"text\":\"My post\",\"can_edit\":1,\"can_delete\":1},"
                + "{\"type\":\"post\",\"source_id\":-20,\"post_id\":2,\"date\":1600000100,\"text\":\"Club news\",\"is_subscribed\":0}],"
                + "\"profiles\":[{\"id\":7,\"first_name\":\"Me\",\"last_name\":\"Myself\"}],"
                + "\"groups\":[{\"id\":20,\"name\":\"Chess club\"}],\"next_from\":\"\"}}");
        api.answer("wall.delete.json", "{\"response\":1}");
        api.answer("fave.addPost.json", "{\"response\":1}");
        api.answer("wall.subscribe.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        View root = openNews("Club news");
        RecyclerView list = list(root);

        // Position 0 holds the first post's more button; its menu must offer Edit and Delete and
        // no Report.
        PopupMenu own = openMenu(list, 0);
        List<String> ownItems = titles(own.getMenu());
        assertTrue(ownItems.toString(), ownItems.contains("Edit"));
        assertTrue(ownItems.toString(), ownItems.contains("Delete"));
        assertFalse(ownItems.toString(), ownItems.contains("Report"));

        // Position 3 holds the second post's more button; for this group post the exact items and
        // their order are checked.
        PopupMenu others = openMenu(list, 3);
        List<String> othersItems = titles(others.getMenu());
        assertEquals("[Add to bookmarks, Subscribe to posts, Report, Save photo, Report post, Not interested]", othersItems.toString());
        // The item chosen here adds the post to bookmarks: the wait below passes once a reopened
        // menu offers Remove from bookmarks, and fave.addPost must name owner -20 and post 2.
        choose(others, 15);
        ApiStandIn.idleUntil(() -> titles(openMenu(list, 3).getMenu()).contains("Remove from bookmarks"));
        api.assertParam(api.calls("fave.addPost").get(0), "owner_id", "-20");
        api.assertParam(api.calls("fave.addPost").get(0), "id", "2");
        // A refused subscription leaves the item as it was.
        choose(openMenu(list, 3), 3);
        // Waiting for the request first and then for the title makes sure the title is read after
        // the error answer was handled.
        ApiStandIn.idleUntil(() -> api.calls("wall.subscribe").size() == 1);
        ApiStandIn.idleUntil(() -> titles(openMenu(list, 3).getMenu()).contains("Subscribe to posts"));

        // The item chosen on the own post deletes it: its text leaves the screen, wall.delete
        // carries owner 7 and post 1, and the other post stays.
        choose(openMenu(list, 0), 8);
        ApiStandIn.idleUntil(() -> !ApiStandIn.texts(root).contains("My post"));
        api.assertParam(api.calls("wall.delete").get(0), "owner_id", "7");
        api.assertParam(api.calls("wall.delete").get(0), "post_id", "1");
        assertTrue(ApiStandIn.texts(root).contains("Club news"));
    }

    @Test
    public void postMenuSavesThePhotoEditsItsCaptionAndOpensTheOwnerAndTheOriginal() throws Exception {
        String photo = api.server.url() + "/photos/sea.jpg";
        // One post with a photo attachment captioned Sea and a copy_history entry from owner 12,
        // id 9; the wall.getComments answer serves the opening of that original.
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":11,\"post_id\":1,\"date\":1600000000,"
                + "\"text\":\"Shared\",\"post_type\":\"postpone\",\"can_pin\":1,\"is_pinned\":1,"
                + "\"attachments\":[{\"type\":\"photo\",\"photo\":{\"id\":3,\"owner_id\":11,\"text\":\"Sea\",\"sizes\":[{\"url\":\"" + photo + "\"}]}}],"
                + "\"copy_history\":[{\"owner_id\":12,\"id\":9,\"text\":\"Original words\"}]}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],\"next_from\":\"\"}}");
        api.answer("photos.edit.json", "{\"response\":1}");
        api.answer("wall.getComments.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        View root = openNews("Shared");
        MainActivity activity = controller.get();
        List<String> items = titles(openMenu(list(root), 0).getMenu());
        // containsAll checks only presence, not order, unlike the exact list in the previous test.
        assertTrue(items.toString(), items.containsAll(java.util.Arrays.asList("Save photo", "Edit description", "Open the author's profile", "Open the original post")));

        // Saving the photo hands one request with the photo's URL to the system DownloadManager,
        // read back here through its shadow.
        choose(openMenu(list(root), 0), 1);
        android.app.DownloadManager downloads = (android.app.DownloadManager) activity.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, Shadows.shadowOf(downloads).getRequestCount());
        assertEquals(photo, Shadows.shadowOf(Shadows.shadowOf(downloads).getRequest(0)).getUri().toString());

        choose(openMenu(list(root), 0), 10);
        // The caption edit shows an AlertDialog whose field starts out with the current caption.
        // The test finds the field by that text, replaces it and confirms.
        android.support.v7.app.AlertDialog caption = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ApiStandIn.findText(caption.getWindow().getDecorView(), "Sea").setText("Sea at dawn");
        caption.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ApiStandIn.idleUntil(() -> api.count("photos.edit") == 1);
        // photos.edit must carry the photo's owner and id from the attachment, plus the new
        // caption.
        api.assertSent("photos.edit", "owner_id", "11", "photo_id", "3", "caption", "Sea at dawn");

        // Opening the author navigates to BaseProfileFragment with id 11. Pressing back returns to
        // the feed, which must show the post again before the next menu can be opened.
        choose(openMenu(list(root), 0), 12);
        assertEquals(com.vk.profile.ui.BaseProfileFragment.class, activity.getNavigationController().getState().getCurrent().getFragmentClass());
        assertEquals(11, activity.getNavigationController().getState().getCurrent().getArgs().getInt("id"));
        activity.onBackPressed();
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Shared"));

        // Opening the original loads post 9 through wall.getComments and shows its text.
        choose(openMenu(list(root), 0), 6);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Original words"));
        api.assertParam(api.calls("wall.getComments").get(0), "post_id", "9");
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string,
     * or null when none matches; a substring match is not enough.
     */
    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void bannerButtonOpensItsLinkAndDismissingHidesItOnTheServer() throws Exception {
        // Two notifications come with the page: id 5 is a banner whose button opens a URL, and id
        // 6 is an info block whose button does nothing. The test waits on the second one's title,
        // which means both are bound.
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":11,\"post_id\":1,\"date\":1600000000,\"text\":\"Club news\"}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],\"next_from\":\"\",\"notifications\":["
                + "{\"id\":5,\"layout\":\"banner\",\"title\":\"Try the new look\",\"button\":{\"title\":\"Open\",\"style\":\"primary\",\"action\":\"open_url\",\"url\":\"http://example.test/look\"}},"
                + "{\"id\":6,\"layout\":\"info\",\"title\":\"Second banner\",\"button\":{\"title\":\"Fine\",\"style\":\"secondary\",\"action\":\"none\"}}]}}");
        api.answer("apps.hideNotification.json", "{\"response\":1}");
        View root = openNews("Second banner");
        assertTrue(ApiStandIn.texts(root).contains("Try the new look"));

        // The button's action starts an activity with the URL as its data. The banner is then
        // hidden on the server with broadcast 1 and taken off the screen.
        findText(root, "Open").performClick();
        android.content.Intent opened = Shadows.shadowOf((android.app.Activity) root.getContext()).getNextStartedActivity();
        assertEquals("http://example.test/look", opened.getDataString());
        ApiStandIn.idleUntil(() -> api.calls("apps.hideNotification").size() == 1);
        api.assertParam(api.calls("apps.hideNotification").get(0), "notification_id", "5");
        api.assertParam(api.calls("apps.hideNotification").get(0), "broadcast", "1");
        ApiStandIn.idleUntil(() -> !ApiStandIn.texts(root).contains("Try the new look"));

        // Close does not appear in the JSON, so it is a label of the view. With banner 5 already
        // gone, the only Close left is id 6's; dismissing it sends broadcast 0, and the post
        // itself stays.
        findText(root, "Close").performClick();
        ApiStandIn.idleUntil(() -> api.calls("apps.hideNotification").size() == 2);
        api.assertParam(api.calls("apps.hideNotification").get(1), "notification_id", "6");
        api.assertParam(api.calls("apps.hideNotification").get(1), "broadcast", "0");
        ApiStandIn.idleUntil(() -> !ApiStandIn.texts(root).contains("Second banner"));
        assertTrue(ApiStandIn.texts(root).contains("Club news"));
    }

    @Test
    public void postsOfDeletedOrBannedPagesSaySoInPlaceOfTheirText() throws Exception {
        // Profile 12 has deactivated set to deleted and sex 2, and the group has deactivated set
        // to banned; each post's own text must give way to a notice.
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":["
                + "{\"type\":\"post\",\"source_id\":12,\"post_id\":1,\"date\":1600000000,\"text\":\"Old words\"},"
                + "{\"type\":\"post\",\"source_id\":-20,\"post_id\":2,\"date\":1600000000,\"text\":\"Spam\",\"ban_reason\":\"spam\"}],"
                + "\"profiles\":[{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\",\"sex\":2,\"deactivated\":\"deleted\"}],"
                + "\"groups\":[{\"id\":20,\"name\":\"Spam club\",\"deactivated\":\"banned\"}],\"next_from\":\"\"}}");
        View root = openNews("Spam club");
        String texts = ApiStandIn.texts(root);
        assertTrue(texts, texts.contains("He deleted his page."));
        assertTrue(texts, texts.contains("The page is blocked: its posts are hidden."));
        assertFalse(texts, texts.contains("Old words"));
        // The newline keeps Spam club, which still shows as the group name, from matching, so only
        // a line consisting of the post text Spam is ruled out.
        assertFalse(texts, texts.contains("Spam\n"));
    }
}
