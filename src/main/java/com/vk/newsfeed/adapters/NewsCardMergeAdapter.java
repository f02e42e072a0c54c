/*
 * Merges child feed adapters into one card list and adds a display mode that it passes to each
 * child able to take it. The mode, together with keepTopCorners, decides whether the top card
 * loses one flag bit.
 */
package com.vk.newsfeed.adapters;

import android.support.v7.widget.RecyclerView;

import com.vk.lists.PaginationHelper;
import com.vk.newsfeed.NewsfeedItem;
import com.dalsaza.lite.ui.adapters.CardMergeAdapter;

public final class NewsCardMergeAdapter extends CardMergeAdapter implements PaginationHelper.PaginationListener, NewsfeedItem {
    private int mode;
    private final boolean keepTopCorners;

    /**
     * Starts with no child adapters, and keepTopCorners stays fixed for the adapter's lifetime.
     */
    public NewsCardMergeAdapter(boolean keepTopCorners) {
        super(new RecyclerView.Adapter[0]);
        this.keepTopCorners = keepTopCorners;
    }

    @Override
    public boolean isDataSetEmpty() {
        return getTotalItemCount() == 0;
    }

    @Override
    public boolean isSpecialState() {
        return false;
    }

    @Override
    public void clearData() {
        clear();
    }

    @Override
    public int getCardFlags(int position) {
        int flags = super.getCardFlags(position);
        if (this.mode != 0) {
            return flags;
        }
        // Only position 0 or below gets past this check. The & -3 clears the bit worth 2 and keeps
        // every other bit, so flags 7 become 5.
        if (this.keepTopCorners || position > 0) {
            return flags;
        }
        // The very first item loses flag 2
        return getLocalPosition(position) == 0 ? flags & -3 : flags;
    }

    @Override
    public void setMode(int newMode) {
        // Returning early when the mode is unchanged avoids rebinding every row.
        if (this.mode != newMode) {
            this.mode = newMode;
            int count = getAdapterCount();
            for (int index = 0; index < count; index++) {
                RecyclerView.Adapter adapter = getAdapter(index);
                if (adapter instanceof NewsfeedItem) {
                    ((NewsfeedItem) adapter).setMode(newMode);
                }
            }
            notifyDataSetChanged();
        }
    }
}
