/*
 * Taps two library tracks that can't be played and checks the in-app notification each failure
 * raises. The first tap's dialog shows its message at once. The second tap's dialog replaces it
 * after the main looper runs, leaving one active manager in the registry. Tapping the second
 * notification closes it, and once the looper idles the registry holds no active managers.
 */
package com.vk.music.notifications.inapp;

import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static com.dalsaza.lite.ApiStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** A track that can't be played is told of in an in-app notification; a new one takes the shown one's place. */
@RunWith(RobolectricTestRunner.class)
public class InAppNotificationTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void aFailedTrackShowsOneNotificationAtATime() throws Exception {
        // Neither URL gets media info from ShadowMediaPlayer here, and the assertions expect
        // playing each one to fail.
        api.answer("audio.get.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":1,\"owner_id\":7,\"artist\":\"Me\",\"title\":\"Mine\",\"url\":\"http://127.0.0.1:1/1.mp3\"},"
                + "{\"id\":2,\"owner_id\":7,\"artist\":\"Me\",\"title\":\"Other\",\"url\":\"http://127.0.0.1:1/2.mp3\"}]}}");
        api.answer("audio.getPlaylists.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("audio.getCatalog.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.music_open));
        View root = activity.getWindow().getDecorView();
        // Waiting for the second row makes sure both tracks are listed before the first tap.
        idleUntil(() -> texts(root).contains("Me - Other"));

        findText(root, "Me - Mine").performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // trim drops the whitespace around the dialog's joined texts, leaving only the message.
        assertEquals("Couldn't play Me - Mine", texts(first.getWindow().getDecorView()).trim());

        findText(root, "Me - Other").performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // The first dialog is seen dismissed only after the main looper's queued work runs, so the
        // looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertEquals("Couldn't play Me - Other", texts(second.getWindow().getDecorView()).trim());
        // Only one manager stays active after the swap.
        assertEquals(1, InAppNotificationManagerRegistry.getActiveManagers(InAppNotificationManagerRegistry.INSTANCE).size());

        findText(second.getWindow().getDecorView(), "Couldn't play Me - Other").performClick();
        assertFalse(second.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // The registry is checked only after the looper idles, by which point the dismissed
        // notification's manager is gone.
        assertTrue(InAppNotificationManagerRegistry.getActiveManagers(InAppNotificationManagerRegistry.INSTANCE).isEmpty());
    }
}
