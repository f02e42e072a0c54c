/*
 * Returns the shared collage layout strategy for an item count: counts 1 to 4 each have their own,
 * 5 to 10 share one, and any other count is logged and falls back to the 5–10 strategy.
 */
package com.vk.im.ui.views.image_zhukov;

import com.vk.analytics.eventtracking.VkTracker;

public class StrategyFactory {
    public static Strategy forItemCount(int i) {
        if (i == 1)
            return StrategyFor1.instance;

        if (i == 2)
            return StrategyFor2.instance;

        if ((i == 3))
            return StrategyFor3.instance;

        if ((i == 4))
            return StrategyFor4.instance;

        if (i >= 5 && i <= 10)
            return StrategyFor5_10.instance;

        // The error is only reported, not thrown, so callers always receive a usable strategy.
        VkTracker.INSTANCE.logException(new UnsupportedOperationException("No strategy to support " + i + " items"));
        return StrategyFor5_10.instance;
    }
}
