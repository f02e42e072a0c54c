package com.vk.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.core.network.TimeProvider;
import com.dalsaza.lite.ApiStandIn;
import com.vk.newsfeed.FeedApiTest;
import com.vk.poll.fragments.PollEditorFragment;
import com.vk.poll.views.PollTimePickerView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PollEditorFragmentTest extends FeedApiTest {
    @Test
    public void editorKeepsTheEndTimeInRangeAndCreatesThePoll() throws Exception {
        api.answer("polls.create.json", "{\"response\":{\"id\":42,\"owner_id\":7}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        PollEditorFragment.Launcher.create(7, "poll").open(activity);
        ApiStandIn.idleUntil(() -> activity.findViewById(R.id.poll_editor_question) != null);
        View root = activity.findViewById(R.id.main_container);
        Toolbar toolbar = root.findViewById(R.id.toolbar);

        ((EditText) root.findViewById(R.id.poll_editor_question)).setText("Tea or coffee?");
        LinearLayout answers = root.findViewById(R.id.poll_editor_answers);
        ((EditText) answers.getChildAt(0)).setText("Tea");
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        assertEquals("Write the question and at least two answers", ShadowToast.getTextOfLatestToast());

        ((EditText) answers.getChildAt(1)).setText("Coffee");
        root.findViewById(R.id.poll_editor_add_answer).performClick();
        ((EditText) answers.getChildAt(2)).setText("Water");
        root.findViewById(R.id.poll_editor_anonymous).performClick();
        root.findViewById(R.id.poll_editor_limit_time).performClick();
        PollTimePickerView time = root.findViewById(R.id.poll_editor_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        long now = TimeProvider.INSTANCE.getServerTimeMillis() / 1000;
        time.setUnitTime(now + 40 * 86400);
        assertTrue(time.getUnixTime() <= now + 30 * 86400 + 1);
        time.setUnitTime(now);
        assertTrue(time.getUnixTime() >= now + 300);
        long end = time.getUnixTime();

        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        ApiStandIn.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) == null);
        api.assertParam(api.calls("polls.create").get(0), "question", "Tea or coffee?");
        assertEquals(new JSONArray("[\"Tea\",\"Coffee\",\"Water\"]").toString(), api.calls("polls.create").get(0).params.get("add_answers"));
        api.assertParam(api.calls("polls.create").get(0), "is_anonymous", "1");
        api.assertParam(api.calls("polls.create").get(0), "owner_id", "7");
        api.assertParam(api.calls("polls.create").get(0), "end_date", String.valueOf(end));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_container));
    }
}
