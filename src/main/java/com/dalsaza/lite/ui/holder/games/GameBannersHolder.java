/*
 * Shows one banner of the bound list at a time through RowHolder's show, tracked by current.
 * startAutoScroll posts next on the item view. Each run of next moves to the following banner and
 * reposts itself, so it keeps going until stopAutoScroll removes it. Binding resets to the first
 * banner without touching the timer, and the list needs at least one entry.
 */
package com.dalsaza.lite.ui.holder.games;

import android.content.Context;

import com.dalsaza.lite.data.ApiApplication;
import com.dalsaza.lite.ui.holder.common.RowHolder;

import java.util.List;

import me.brasavel.appkit.views.UsableRecyclerView;

/** The games page's banners: one game at a time, the next every few seconds while the row is shown; a tap opens it. */
public class GameBannersHolder extends RowHolder<List<ApiApplication>> implements UsableRecyclerView.Clickable {
    static final long PERIOD_MS = 5000;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With three banners, current goes 0, 1, 2 and back to 0.
            current = (current + 1) % item.size();
            showCurrent();
            itemView.postDelayed(this, PERIOD_MS);
        }
    };

    public GameBannersHolder(Context context, String screenRef) {
        super(context);
    }

    @Override
    public void bindData(List<ApiApplication> banners) {
        current = 0;
        showCurrent();
    }

    private void showCurrent() {
        ApiApplication app = item.get(current);
        show(null, app.title, app.description);
    }

    public void startAutoScroll() {
        // Removing any pending run first keeps repeated starts from running two timers at once.
        stopAutoScroll();
        itemView.postDelayed(next, PERIOD_MS);
    }

    public void stopAutoScroll() {
        itemView.removeCallbacks(next);
    }

    @Override
    public void onClick() {
        GameAppHolder.openGame(getContext(), item.get(current));
    }
}
