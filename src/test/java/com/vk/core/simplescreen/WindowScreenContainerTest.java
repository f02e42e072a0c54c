/*
 * Drives a WindowScreenContainer with two pushed screens. Only the top one is resumed and shown,
 * dismiss pops it and resumes the one below, and dismiss on the last screen closes the window.
 */
package com.vk.core.simplescreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowScreenContainerTest {
    /**
     * Minimal screen whose view is a bare TextView, enough for the container to attach and show
     * it.
     */
    static class TextScreen extends BaseScreen {
        @Override
        protected View onCreateView(LayoutInflater inflater) {
            return new TextView(inflater.getContext());
        }
    }

    @Test
    public void backPopsTheTopScreenAndTheLastOneClosesTheWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowScreenContainer window = new WindowScreenContainer(activity);
        window.show();
        TextScreen first = new TextScreen();
        TextScreen second = new TextScreen();
        window.pushScreen(first);
        window.pushScreen(second);
        assertFalse(first.isResumed());
        assertTrue(second.isResumed());
        assertTrue(second.getView().isShown());

        // With two screens, dismiss pops instead of closing: the popped screen's view drops to
        // null and the window stays showing.
        window.dismiss();
        assertTrue(window.isShowing());
        assertNull(second.getView());
        assertTrue(first.isResumed());
        assertTrue(first.getView().isShown());

        window.dismiss();
        assertFalse(window.isShowing());
    }
}
