/*
 * Exercises PostingFragment, the wall composer, from opening it to the wall.post, wall.edit or
 * wall.editComment call it makes. Most tests open it with PostingFragment.Builder for owner 7 with
 * a draft, wait for the settings call, type into posting_text and tap close. They then read the
 * params of the last call. Other tests reach the composer from a feed post's menu, set a postpone
 * date through dialogs, or attach a place or document by running PostingAttachActivity from the
 * composer's request and handing its result back by hand. controller holds the activity in use and
 * is destroyed after each test.
 */
package com.vk.newsfeed.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.attachments.PollAttachment;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.newsfeed.FeedApiTest;
import com.vk.newsfeed.posting.attachments.PostingAttachActivity;
import com.vk.newsfeed.posting.dto.WallCommentNewsEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PostingFragmentTest extends FeedApiTest {
    /**
     * Null when no screen is open, which closeScreen checks before destroying it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void resetServer() throws Exception {
        api.reset();
        // One group the user administers, Chess club with id 20, gives the author list an entry
        // besides the user.
        api.answer("execute.getPostingSettings.json", "{\"response\":{\"groups\":[{\"id\":20,\"name\":\"Chess club\",\"is_admin\":1}]}}");
        api.answer("wall.post.json", "{\"response\":{\"post_id\":77}}");
    }

    @After
    public void closeScreen() {
        // A test can destroy the screen itself and clear controller, so teardown skips it then.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private View openComposer() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // withDraft lets text typed before a destroy come back in the next composer, as
        // theTextIsKeptAsADraftWhenTheScreenPauses checks.
        new PostingFragment.Builder().withOwner(7).withDraft().open(controller.get());
        View root = controller.get().findViewById(R.id.main_container);
        // The wait needs the settings call as well as the field, so author and settings checks
        // start only after it has been made.
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_text) != null && api.count("execute.getPostingSettings") > 0);
        return root;
    }

    private static void type(View root, String text) {
        ((EditText) root.findViewById(R.id.posting_text)).setText(text);
    }

    private Map<String, String> publish(View root) throws InterruptedException {
        // close is the publish button, and each test that calls publish expects exactly one
        // wall.post.
        root.findViewById(R.id.close).performClick();
        ApiStandIn.idleUntil(() -> api.count("wall.post") == 1);
        return api.lastCall("wall.post");
    }

    @Test
    public void typedTextIsPublishedOnTheUsersWall() throws Exception {
        View root = openComposer();
        // An empty composer keeps close disabled.
        assertFalse(root.findViewById(R.id.close).isEnabled());
        type(root, "Hello wall");
        assertTrue(root.findViewById(R.id.close).isEnabled());
        ((CheckBox) root.findViewById(R.id.posting_friends_only)).performClick();

        Map<String, String> params = publish(root);
        assertEquals("7", params.get("owner_id"));
        assertEquals("Hello wall", params.get("message"));
        // The friends-only box, ticked once, is sent as friends_only 1.
        assertEquals("1", params.get("friends_only"));
        // After posting, the composer closes and posting_text leaves the view tree.
        ApiStandIn.idleUntil(() -> controller.get().findViewById(R.id.posting_text) == null);
    }

    @Test
    public void aCommunityChosenInTheHeaderIsTheAuthor() throws Exception {
        View root = openComposer();
        root.findViewById(R.id.dropdown).performClick();
        // The author list is a RecyclerPaginatedView whose inner recyclerView holds the rows.
        RecyclerView authors = ((RecyclerPaginatedView) root.findViewById(R.id.authors_list)).recyclerView;
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(authors, "Chess club") != null);
        ((View) ApiStandIn.findText(authors, "Chess club").getParent()).performClick();
        assertEquals("Chess club", ((android.widget.TextView) root.findViewById(R.id.author_name)).getText().toString());
        // With a community as author, the sign box shows and the friends-only box is hidden.
        assertTrue(root.findViewById(R.id.posting_sign).isShown());
        assertFalse(root.findViewById(R.id.posting_friends_only).isShown());
        ((CheckBox) root.findViewById(R.id.posting_sign)).performClick();
        type(root, "Club post");

        Map<String, String> params = publish(root);
        // Group 20 as author is sent as owner_id -20 with from_group 1, and the ticked signature
        // as signed 1.
        assertEquals("-20", params.get("owner_id"));
        assertEquals("1", params.get("signed"));
        assertEquals("1", params.get("from_group"));
    }

    @Test
    public void extraSettingsGoWithThePost() throws Exception {
        View root = openComposer();
        type(root, "Quiet post");
        root.findViewById(R.id.posting_more_settings).performClick();
        // The extra settings are a panel of their own; done closes it, and its choices still go
        // with the post.
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_settings_comments) != null);
        ((CheckBox) root.findViewById(R.id.posting_settings_comments)).performClick();
        root.findViewById(R.id.posting_settings_done).performClick();
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_settings_comments) == null);

        Map<String, String> params = publish(root);
        // Ticking the comments box sends close_comments 1.
        assertEquals("1", params.get("close_comments"));
        assertEquals("Quiet post", params.get("message"));
    }

    /** Opens "News" with the user's post "Old text" and chooses the post menu's "Edit". */
    private View editFromTheFeed() throws InterruptedException, java.io.IOException {
        // The date is the current time in seconds, and source_id 7 and post_id 5 come back as the
        // owner_id and post_id that wall.edit receives.
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":7,\"post_id\":5,"
                + "\"date\":" + System.currentTimeMillis() / 1000 + ",\"text\":\"Old text\",\"can_edit\":1,"
                + "\"likes\":{\"count\":0},\"comments\":{\"count\":0},\"reposts\":{\"count\":0}}],\"next_from\":\"\"}}");
        api.answer("wall.edit.json", "{\"response\":{\"post_id\":5}}");
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = controller.get().findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Old text"));
        RecyclerView list = ((RecyclerPaginatedView) root.findViewById(R.id.list)).recyclerView;
        // The more button sits in the first item's header; the popup is read through
        // ShadowPopupMenu, and the item with id 7 is chosen by calling its listener directly.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.newsfeed_header_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(7));
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_text) != null);
        return root;
    }

    @Test
    public void anUnchangedPostEditedFromTheFeedAsksBeforeItIsSavedAgain() throws Exception {
        View root = editFromTheFeed();
        assertEquals("Old text", ((EditText) root.findViewById(R.id.posting_text)).getText().toString());

        // With the text unchanged, close asks first, and nothing is sent until the positive button
        // is tapped.
        root.findViewById(R.id.close).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, api.count("wall.edit"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ApiStandIn.idleUntil(() -> api.count("wall.edit") == 1);
        Map<String, String> params = api.lastCall("wall.edit");
        assertEquals("5", params.get("post_id"));
        assertEquals("7", params.get("owner_id"));
        // The unchanged text is sent back as message, along with the post's id and owner.
        assertEquals("Old text", params.get("message"));
    }

    /** Opens "Postpone" and answers the dialog; yearsAhead above 0 first picks that day in the date picker. */
    private static void postpone(View root, int yearsAhead) throws InterruptedException {
        // The settings header opens the postpone dialog.
        root.findViewById(R.id.posting_settings_header_text).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (yearsAhead > 0) {
            // The date text inside the dialog is found by its tag in the decor view.
            dialog.getWindow().getDecorView().findViewWithTag("posting_postpone_settings_date_text").performClick();
            ApiStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            Calendar day = Calendar.getInstance();
            // Keeps today's month and day and moves only the year, so yearsAhead 2 gives the same
            // day two years on.
            picker.updateDate(day.get(Calendar.YEAR) + yearsAhead, day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the picker's result reach the postpone dialog before
            // that dialog's button is tapped.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles again so the chosen date reaches the composer's chip.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chip's tinted background, drawn, leaves its middle in another colour than its text. */
    private static void assertReadable(TextView chip) {
        // Draws the chip's background into a 40 by 20 bitmap and samples its centre pixel at (20,
        // 10).
        Bitmap drawn = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        chip.getBackground().setBounds(0, 0, 40, 20);
        chip.getBackground().draw(new Canvas(drawn));
        // getPixel returns ARGB as an int, so it compares directly with the text colour.
        assertTrue(chip.getText().toString(), drawn.getPixel(20, 10) != chip.getCurrentTextColor());
    }

    /**
     * NATIVE graphics mode makes the background draw real pixels into the bitmap that
     * assertReadable samples.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPostponedPostGoesOutWithItsDateWithinAYear() throws Exception {
        View root = openComposer();
        type(root, "Later");
        postpone(root, 2);
        assertTrue(root.findViewById(R.id.posting_settings_date_text).isShown());
        String chip = ((TextView) root.findViewById(R.id.posting_settings_date_text)).getText().toString();
        // The chip reads as a capitalised month name, a one- or two-digit day, a comma, a
        // four-digit year, then "at" and a two-digit hour and minute.
        assertTrue(chip, chip.matches("[A-Z][a-z]+ \\d{1,2}, \\d{4} at \\d{2}:\\d{2}"));
        assertReadable(root.findViewById(R.id.posting_settings_date_text));
        assertReadable(root.findViewById(R.id.posting_settings_remove_text));
        root.findViewById(R.id.close).performClick();
        // A date two years ahead is rejected when publishing, with a toast and no wall.post.
        assertEquals("The date must be within a year from now", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.count("wall.post"));

        // Removing the date hides the chip, and postpone with 0 then accepts the dialog's default
        // date.
        root.findViewById(R.id.posting_settings_remove_text).performClick();
        assertFalse(root.findViewById(R.id.posting_settings_date_text).isShown());
        postpone(root, 0);
        // The default is about four hours ahead: publish_date must be within 120 seconds of now
        // plus 4 × 3600 = 14400 seconds.
        long inFourHours = System.currentTimeMillis() / 1000 + 4 * 3600;
        long sent = Long.parseLong(publish(root).get("publish_date"));
        assertTrue(Math.abs(sent - inFourHours) < 120);
    }

    /** The device's geocoder, which names the place where the test is. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Set by attachPlace before the composer opens, and returned for any coordinates.
         */
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    /** "I am here" with the place that the device's location and geocoder give. */
    private View attachPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fine-location grant and the last known GPS fix are the location that the place page
        // shows and that the post sends.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(59.93);
        here.setLongitude(30.31);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.getDefault());
        address.setThoroughfare("Nevsky Prospekt");
        address.setSubThoroughfare("28");
        PlaceGeocoder.addresses = Collections.singletonList(address);

        View root = openComposer();
        type(root, "I am here");
        root.findViewById(R.id.posting_attach_place).performClick();
        // The composer starts the picker for a result, and the test builds that activity from the
        // same intent, whose type extra is 4 for a place.
        Intent request = Shadows.shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(4, request.getIntExtra("type", -1));
        ActivityController<PostingAttachActivity> picker = Robolectric.buildActivity(PostingAttachActivity.class, request).setup();
        View page = picker.get().findViewById(R.id.posting_location_attach);
        // The place entry stays disabled until the address is in, and its text joins thoroughfare
        // and sub-thoroughfare with a comma.
        ApiStandIn.idleUntil(page::isEnabled);
        assertTrue(ApiStandIn.texts(picker.get().getWindow().getDecorView()).contains("Nevsky Prospekt, 28"));
        page.performClick();
        Intent result = Shadows.shadowOf(picker.get()).getResultIntent();
        // The picker's result intent is handed to the composer as the answer to its request.
        Shadows.shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, result);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Place: Nevsky Prospekt, 28"));
        return root;
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void aPlaceFromTheDevicesLocationGoesWithThePost() throws Exception {
        View root = attachPlace();
        Map<String, String> params = publish(root);
        // The coordinates go as lat and long strings, matching the Location set in attachPlace.
        assertEquals("59.93", params.get("lat"));
        assertEquals("30.31", params.get("long"));
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void aTapOnAnAttachmentTakesItOff() throws Exception {
        View root = attachPlace();
        // Tapping the attachment's row takes it off, and then no lat goes with the post.
        ApiStandIn.findText(root, "Place: Nevsky Prospekt, 28").performClick();
        assertFalse(ApiStandIn.texts(root).contains("Place: "));
        assertFalse(publish(root).containsKey("lat"));
    }

    @Test
    public void aDocumentPickedInTheAttachPickersTabGoesWithThePost() throws Exception {
        // One document, id 1 of owner 7, for the picker's documents tab, which the composer opens
        // with type 3.
        api.answer("execute.getDocTypes.json", "{\"response\":{\"all\":{\"count\":1,\"items\":[{\"id\":1,\"owner_id\":7,"
                + "\"title\":\"Report\",\"ext\":\"pdf\",\"size\":1024,\"type\":1}]},\"types\":[]}}");
        View root = openComposer();
        root.findViewById(R.id.posting_attach_documents).performClick();
        Intent request = Shadows.shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(3, request.getIntExtra("type", -1));
        Activity picker = Robolectric.buildActivity(PostingAttachActivity.class, request).setup().visible().get();
        View page = picker.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(page, "Report") != null);
        ((View) ApiStandIn.findText(page, "Report").getParent().getParent()).performClick();
        assertTrue(picker.isFinishing());

        Shadows.shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root.findViewById(R.id.posting_attachments)).contains("Report"));
        // A document goes as doc, owner and id, so owner 7 and id 1 give doc7_1.
        assertEquals("doc7_1", publish(root).get("attachments"));
    }

    @Test
    public void anEditedCommentIsSavedWithItsAttachments() throws Exception {
        api.answer("wall.editComment.json", "{\"response\":1}");
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // editComment takes the entry and comment id 1, and the entry's poll of owner 11 and id 3
        // must survive the edit.
        new PostingFragment.Builder().editComment(new WallCommentNewsEntry(11, "Typo", Collections.singletonList(new PollAttachment(11, 3, "Which?"))), 1).open(controller.get());
        View root = controller.get().findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_text) != null);
        type(root, "No typo");
        root.findViewById(R.id.close).performClick();
        ApiStandIn.idleUntil(() -> api.count("wall.editComment") == 1);
        // The poll goes back as poll11_3 along with the new message and comment_id 1.
        api.assertSent("wall.editComment", "comment_id", "1", "message", "No typo", "attachments", "poll11_3");
    }

    @Test
    public void closingAChangedEditAsksToDiscardItAndSavesNothing() throws Exception {
        View root = editFromTheFeed();
        type(root, "New text");
        // posting_close_button leaves the composer, and with changed text it asks first.
        root.findViewById(R.id.posting_close_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ApiStandIn.texts(dialog.getWindow().getDecorView()).contains("Discard the changes to the post?"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming closes the composer without any wall.edit.
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_text) == null);
        assertEquals(0, api.count("wall.edit"));
    }

    @Test
    public void theTextIsKeptAsADraftWhenTheScreenPauses() throws Exception {
        View root = openComposer();
        type(root, "Unfinished thought");
        // The screen is destroyed in full, and controller is cleared until openComposer sets it to
        // the new screen.
        controller.pause().stop().destroy();
        controller = null;

        View again = openComposer();
        // The draft can arrive after the field appears, so the wait is on the text itself.
        ApiStandIn.idleUntil(() -> "Unfinished thought".equals(((EditText) again.findViewById(R.id.posting_text)).getText().toString()));
        Map<String, String> params = publish(again);
        assertEquals("Unfinished thought", params.get("message"));
    }
}
