/*
 * Checks Navigator against MainActivity: opening fragment screens onto its main container, popping
 * them with back, passing results to the screen that opened another one for a result, and keeping
 * both the stack and that link across recreation. Screen records what onActivityResult receives,
 * and Other is a plain second screen. shown returns whichever fragment the container holds, which
 * the tests take as the top of the stack. With a context that isn't MainActivity, Navigator starts
 * an intent that MainActivity resolves on launch. When MainActivity was started for a result,
 * backing out of its only screen ends it with RESULT_CANCELED.
 */
package com.vk.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.core.fragments.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {
    /**
     * Keeps the last result it was handed, so a test can read back the request code, the result
     * code and the data.
     */
    public static class Screen extends BaseFragment {
        int requestCode;
        int resultCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static class Other extends BaseFragment {
    }

    /**
     * The fragment now in main_container; after the last screen is popped the tests expect null.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void openPushesOnTheHostAndBackPops() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("k", "v");
        // The args Bundle reaches the fragment as its arguments.
        new Navigator(Screen.class, args).open(activity);
        assertTrue(shown(activity) instanceof Screen);
        assertEquals("v", shown(activity).getArguments().getString("k"));
        // The activity's action bar is hidden while a pushed screen shows.
        assertFalse(activity.getSupportActionBar().isShowing());

        new Navigator(Other.class).open(activity);
        assertTrue(shown(activity) instanceof Other);

        activity.onBackPressed();
        assertTrue(shown(activity) instanceof Screen);
        activity.onBackPressed();
        // A second back removes Screen too, which leaves the container empty but the activity
        // running.
        assertEquals(null, shown(activity));
        // The action bar comes back only after the main looper runs its queued work.
        Shadows.shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertFalse(activity.isFinishing());
        // With no screens left, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The shown Other answers OK with x=1, and the Screen under it hears it under request 7. */
    private static void answerAndCheckTheOpener(MainActivity activity) {
        Other other = (Other) shown(activity);
        // The result is set before finish, because finish pops Other and what was set then goes to
        // the opener.
        other.setResult(Activity.RESULT_OK, new Intent().putExtra("x", 1));
        other.finish();

        // After the pop, Screen is on top again and should have received request 7, RESULT_OK and
        // x=1.
        Screen back = (Screen) shown(activity);
        assertEquals(7, back.requestCode);
        assertEquals(Activity.RESULT_OK, back.resultCode);
        assertEquals(1, back.data.getIntExtra("x", 0));
    }

    @Test
    public void resultGoesBackToTheOpener() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new Navigator(Screen.class).open(activity);
        Screen opener = (Screen) shown(activity);
        // The opener is the Screen fragment itself, and 7 is the request code it must hear back.
        new Navigator(Other.class).openForResult(opener, 7);
        answerAndCheckTheOpener(activity);
    }

    @Test
    public void resultGoesBackToTheOpenerAfterRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        new Navigator(Screen.class).open(controller.get());
        new Navigator(Other.class).openForResult((Screen) shown(controller.get()), 7);
        // recreate destroys the activity and builds a new one; the rebuilt Screen instance must
        // still get the result, so the link to the opener survives the rebuild.
        MainActivity activity = controller.recreate().get();
        answerAndCheckTheOpener(activity);
    }

    @Test
    public void stackOutlivesRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        new Navigator(Screen.class).open(controller.get());
        new Navigator(Other.class).open(controller.get());
        MainActivity activity = controller.recreate().get();
        // Both screens come back in their order after the rebuild.
        assertTrue(shown(activity) instanceof Other);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof Screen);
    }

    @Test
    public void otherContextGetsAnIntentThatMainActivityOpens() {
        // The application context isn't a MainActivity, so open starts an activity instead of
        // pushing a screen.
        new Navigator(Screen.class).open(org.robolectric.RuntimeEnvironment.getApplication());
        Intent intent = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(shown(activity) instanceof Screen);
        // The shown Screen is tied to the very entry that the navigation state reports as current.
        assertSame(activity.getNavigationController().getState().getCurrent(), ((Screen) shown(activity)).getFragmentEntry());
    }

    @Test
    public void backOnTheScreenOpenedForAResultEndsTheActivityCancelled() {
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Navigator(Screen.class).intent(org.robolectric.RuntimeEnvironment.getApplication()));
        // The calling activity is set before setup runs, so the activity is created as one started
        // for a result.
        Shadows.shadowOf(host.get()).setCallingActivity(new ComponentName("caller", "Caller"));
        MainActivity activity = host.setup().get();
        assertTrue(shown(activity) instanceof Screen);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving by back reports RESULT_CANCELED to the caller.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
    }
}
