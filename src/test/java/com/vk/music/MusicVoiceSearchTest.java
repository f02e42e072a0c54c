/*
 * Opens the music search in MainActivity under Robolectric and checks the voice button against
 * whether the package manager resolves ACTION_RECOGNIZE_SPEECH. answerEmpty must run before the
 * activity is built so that its first requests find answers. In the first test the recognizer is
 * registered before openSearch builds the search screen.
 */
package com.vk.music;

import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static com.dalsaza.lite.ApiStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

/** The music search's voice button: shown only where a recognizer answers; it starts recognition and the spoken text is searched. */
@RunWith(RobolectricTestRunner.class)
public class MusicVoiceSearchTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Opens the music screen and waits for its tabs, then picks Search from the toolbar menu and
     * waits for the search field; returns the decor view.
     */
    private static View openSearch(MainActivity activity) throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.music_open));
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> root.findViewById(R.id.tabs) != null);
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.string.music_search, 0);
        idleUntil(() -> root.findViewById(R.id.music_search_field) != null);
        return root;
    }

    private static void answerEmpty() throws Exception {
        api.answer("audio.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getSearchSuggestions.json", "{\"response\":{\"items\":[]}}");
    }

    @Test
    public void voiceButtonStartsRecognitionAndItsResultSearches() throws Exception {
        answerEmpty();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // A single resolvable activity for the speech intent; the test checks nothing about it but
        // its presence.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech.app";
        recognizer.activityInfo.name = "speech.app.Recognize";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        View root = openSearch(activity);
        View voice = root.findViewById(R.id.music_search_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());

        voice.performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The click must start an activity for result with the speech action, and that activity's
        // intent is reused below to deliver the result.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());

        // The catalog answer is set after the click, so the search started by the spoken text
        // returns the Rock block section.
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":\"r\",\"title\":\"Rock block\","
                + "\"audios\":[{\"id\":4,\"owner_id\":5,\"artist\":\"Band\",\"title\":\"Loud\"}]}]}}");
        // The recognizer's results as a one-item list; its only phrase, rock, is expected to fill
        // the field and be searched with ref music_search.
        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList("rock")));
        shadow.receiveResult(started.intent, Activity.RESULT_OK, spoken);
        idleUntil(() -> texts(root).contains("Rock block"));
        assertEquals("rock", ((EditText) root.findViewById(R.id.music_search_field)).getText().toString());
        api.assertSent("audio.getCatalog", "q", "rock", "ref", "music_search");
    }

    @Test
    public void withoutRecognizerTheButtonStaysHidden() throws Exception {
        answerEmpty();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = openSearch(activity);
        // With no resolver registered the button is gone, and even a click on it starts nothing.
        assertEquals(View.GONE, root.findViewById(R.id.music_search_voice).getVisibility());
        root.findViewById(R.id.music_search_voice).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
