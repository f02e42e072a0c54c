/*
 * Drives the poll editor through its views and checks what it sends as polls.create. The first
 * test opens the editor directly in MainActivity. The second reaches the editor from the post
 * composer through the attachment picker. Each test resets the api object and registers JSON
 * answers by method name before building activities. It then waits on ApiStandIn.idleUntil for the
 * expected view or call. The second test passes each activity result along by hand, from editor to
 * picker to composer, and ends by checking that the created poll is attached to the wall post.
 */
package com.vk.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.core.network.TimeProvider;
import com.dalsaza.lite.ApiStandIn;
import com.vk.newsfeed.FeedApiTest;
import com.vk.newsfeed.posting.PostingFragment;
import com.vk.newsfeed.posting.attachments.PostingAttachActivity;
import com.vk.poll.fragments.PollEditorFragment;
import com.vk.poll.views.PollTimePickerView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PollEditorFragmentTest extends FeedApiTest {
    @Test
    public void editorKeepsTheEndTimeInRangeAndCreatesThePoll() throws Exception {
        api.reset();
        api.answer("polls.create.json", "{\"response\":{\"id\":42,\"owner_id\":7}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Opens the editor for owner 7, which is sent back as the owner_id parameter checked at
        // the end.
        PollEditorFragment.Launcher.create(7, "poll").open(activity);
        // Opening goes through the fragment manager, so the views exist only after the looper
        // runs; the wait ends once the question field is in the layout.
        ApiStandIn.idleUntil(() -> activity.findViewById(R.id.poll_editor_question) != null);
        View root = activity.findViewById(R.id.main_container);
        Toolbar toolbar = root.findViewById(R.id.toolbar);

        ((EditText) root.findViewById(R.id.poll_editor_question)).setText("Tea or coffee?");
        // The answers list starts with at least two fields, since child 1 is filled below without
        // adding one; the add-answer click is needed only for a third.
        LinearLayout answers = root.findViewById(R.id.poll_editor_answers);
        ((EditText) answers.getChildAt(0)).setText("Tea");
        // The first toolbar menu item submits; with a question but only one answer filled, the
        // editor shows this toast and the assertion expects no poll yet.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        assertEquals("Write the question and at least two answers", ShadowToast.getTextOfLatestToast());

        ((EditText) answers.getChildAt(1)).setText("Coffee");
        root.findViewById(R.id.poll_editor_add_answer).performClick();
        ((EditText) answers.getChildAt(2)).setText("Water");
        // Toggling anonymous is what makes is_anonymous "1"; the time-limit click reveals the
        // end-time picker, which must be visible before it is set.
        root.findViewById(R.id.poll_editor_anonymous).performClick();
        root.findViewById(R.id.poll_editor_limit_time).performClick();
        PollTimePickerView time = root.findViewById(R.id.poll_editor_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        // Times are unix seconds from the server clock, so the millis are divided by 1000; 86400
        // is one day.
        long now = TimeProvider.INSTANCE.getServerTimeMillis() / 1000;
        // Asking for 40 days ahead is clamped to at most 30 days; the +1 leaves one second of
        // slack between the two clock reads.
        time.setUnitTime(now + 40 * 86400);
        assertTrue(time.getUnixTime() <= now + 30 * 86400 + 1);
        // Asking for now is raised to at least 300 seconds, five minutes, ahead; the clamped value
        // is kept as end for the end_date check.
        time.setUnitTime(now);
        assertTrue(time.getUnixTime() >= now + 300);
        long end = time.getUnixTime();

        // A second submit with a valid form; the wait then expects the editor to leave the main
        // container once the call has gone out.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        ApiStandIn.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) == null);
        api.assertParam(api.calls("polls.create").get(0), "question", "Tea or coffee?");
        // add_answers carries the three answers as a JSON array string in field order; building it
        // through JSONArray.toString gives the exact serialized form to compare.
        assertEquals(new JSONArray("[\"Tea\",\"Coffee\",\"Water\"]").toString(), api.calls("polls.create").get(0).params.get("add_answers"));
        api.assertParam(api.calls("polls.create").get(0), "is_anonymous", "1");
        api.assertParam(api.calls("polls.create").get(0), "owner_id", "7");
        api.assertParam(api.calls("polls.create").get(0), "end_date", String.valueOf(end));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_container));
    }

    /** The composer's "Poll": the picker's poll tab opens the editor in MainActivity for a result, whose poll comes back to the post. */
    @Test
    public void thePollCreatedForThePickerComesBackToTheComposer() throws Exception {
        api.reset();
        // The composer needs answers for its settings load, the poll creation and the final post.
        api.answer("execute.getPostingSettings.json", "{\"response\":{\"groups\":[]}}");
        api.answer("polls.create.json", "{\"response\":{\"id\":42,\"owner_id\":7}}");
        api.answer("wall.post.json", "{\"response\":{\"post_id\":77}}");
        MainActivity composer = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        new PostingFragment.Builder().withOwner(7).open(composer);
        View root = composer.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_attach_poll) != null);
        ((EditText) root.findViewById(R.id.posting_text)).setText("Vote");
        root.findViewById(R.id.posting_attach_poll).performClick();
        // The poll button starts the attachment picker for a result; Robolectric only records that
        // intent, so the picker is built from it by hand.
        Intent request = Shadows.shadowOf(composer).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PostingAttachActivity.class, request).setup().visible().get();
        ApiStandIn.findText(picker.getWindow().getDecorView(), "Create a poll").performClick();
        // The picker's Create a poll item in turn starts an activity for a result, and that intent
        // launches the editor's host.
        ShadowActivity.IntentForResult poll = Shadows.shadowOf(picker).getNextStartedActivityForResult();

        // The system hands MainActivity the caller that started it for the result.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class, poll.intent);
        Shadows.shadowOf(host.get()).setCallingActivity(new ComponentName(picker, PostingAttachActivity.class));
        MainActivity editor = host.setup().visible().get();
        ApiStandIn.idleUntil(() -> editor.findViewById(R.id.poll_editor_question) != null);
        ((EditText) editor.findViewById(R.id.poll_editor_question)).setText("Tea or coffee?");
        LinearLayout answers = editor.findViewById(R.id.poll_editor_answers);
        ((EditText) answers.getChildAt(0)).setText("Tea");
        ((EditText) answers.getChildAt(1)).setText("Coffee");
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        // Submitting in this mode finishes the host activity, so the wait is on isFinishing rather
        // than on the fragment.
        ApiStandIn.idleUntil(editor::isFinishing);

        // Robolectric does not deliver results between activities, so the editor's result code and
        // intent are handed to the picker, which must then finish.
        Shadows.shadowOf(picker).receiveResult(poll.intent, Shadows.shadowOf(editor).getResultCode(), Shadows.shadowOf(editor).getResultIntent());
        assertTrue(picker.isFinishing());
        // The picker's result goes to the composer under the original request with RESULT_OK; the
        // Poll attachment appears once the composer has handled it.
        Shadows.shadowOf(composer).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root.findViewById(R.id.posting_attachments)).contains("Poll"));
        root.findViewById(R.id.close).performClick();
        // Clicking close leads to exactly one wall.post here; the wait counts calls rather than
        // views.
        ApiStandIn.idleUntil(() -> api.count("wall.post") == 1);
        // The attachment joins poll, owner_id, an underscore and id from the polls.create answer:
        // 7 and 42 give poll7_42.
        assertEquals("poll7_42", api.lastCall("wall.post").get("attachments"));
    }
}
