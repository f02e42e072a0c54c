/*
 * Shows and hides a tooltip view with alpha fades on the main thread. show and hide post delayed
 * runnables to a main-Looper Handler, and each call first cancels any pending one, so only the
 * latest request takes effect. The show runnable records when the tooltip last appeared, which
 * hasIntervalPassed checks against a two-second interval. isFirstShow separately keeps a stored
 * preference flag per tooltip id.
 */
package com.vk.attachpicker.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vk.core.preference.Preference;

import java.util.concurrent.TimeUnit;

public class TooltipController {
    private static final long SHOW_INTERVAL_MS = TimeUnit.SECONDS.toMillis(2);
    /**
     * 0 until the first show, so hasIntervalPassed starts out true.
     */
    private long lastShownTime;
    private final Handler handler;
    private final Runnable showRunnable;
    private final Runnable hideRunnable;
    private View view;

    public TooltipController(View view) {
        this.handler = new Handler(Looper.getMainLooper());
        this.showRunnable = new Runnable() {
            public void run() {
                TooltipController.this.view.setVisibility(View.VISIBLE);
                // Clearing the listener removes the hide listener, which would otherwise set the
                // view GONE when this fade-in ends.
                TooltipController.this.view.animate().alpha(1.0f).setListener(null).start();
                // Stamped when the fade starts, not when it ends.
                TooltipController.this.lastShownTime = System.currentTimeMillis();
            }
        };
        this.hideRunnable = new Runnable() {
            public void run() {
                TooltipController.this.view.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        // The view becomes GONE only after the fade finishes, so it stays laid out
                        // while fading.
                        TooltipController.this.view.setVisibility(View.GONE);
                    }
                }).start();
            }
        };
        this.view = view;
        // Starting hidden and fully transparent makes the first show a fade in from alpha 0.
        this.view.setVisibility(View.GONE);
        this.view.setAlpha(0.0f);
    }

    // Returns true only the first time for a given tooltip and remembers that it was shown
    public static boolean isFirstShow(String tooltipId) {
        // Reads and writes the same key, so a second call with the same id returns false for as
        // long as the stored flag lasts.
        boolean shown = Preference.getBoolean("picker_default", tooltipId);
        if (!shown) {
            Preference.putBoolean("picker_default", tooltipId, true);
        }
        return !shown;
    }

    public void cancelCallbacks() {
        this.handler.removeCallbacks(this.showRunnable);
        this.handler.removeCallbacks(this.hideRunnable);
    }

    public void showDelayed(long delay) {
        // Cancels both runnables, so a pending hide is dropped when a show is requested, and the
        // other way round.
        cancelCallbacks();
        this.handler.postDelayed(this.showRunnable, delay);
    }

    public void show() {
        // Waits 300 ms before the fade-in.
        showDelayed(300);
    }

    public void hideDelayed(long delay) {
        cancelCallbacks();
        this.handler.postDelayed(this.hideRunnable, delay);
    }

    public void hide() {
        // Zero delay still posts, so the fade starts on a later main-thread pass, not inside this
        // call.
        hideDelayed(0);
    }

    public boolean hasIntervalPassed() {
        // Example: shown at 10000 ms, a check at 11500 gives 1500, below 2000, so false; at 12000
        // it is true.
        return System.currentTimeMillis() - this.lastShownTime >= SHOW_INTERVAL_MS;
    }
}
