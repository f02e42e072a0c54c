/*
 * Divider provider for the friends-import list: a position gets a divider only when it is in
 * range, holds a REQUEST item, and its adapter view type is not 4.
 */
package com.vk.friends.recommendations;

import android.support.v7.widget.Toolbar;

import me.brasavel.appkit.views.DividerItemDecoration;

final class RequestDecorationFilter implements DividerItemDecoration.Provider {
    final FriendsImportFragment owner;
    final Toolbar toolbar;

    RequestDecorationFilter(FriendsImportFragment friendsImportFragment, Toolbar toolbar) {
        this.owner = friendsImportFragment;
        this.toolbar = toolbar;
    }

    public final boolean hasDivider(int position) {
        boolean result = false;
        // Out-of-range positions, negatives included, give a null item and therefore no divider;
        // with 3 items, position 3 returns false.
        Item item = position < FriendsImportFragment.getAdapter(this.owner).getItemsCount() && position >= 0 ? FriendsImportFragment.getAdapter(this.owner).getItem(position) : null;
        Item.Type type = item != null ? item.getType() : null;
        if (type == Item.Type.REQUEST) {
            // Even a REQUEST item gets no divider when the adapter reports view type 4 for its
            // position.
            if (FriendsImportFragment.getAdapter(this.owner).getViewType(position) != 4) {
                result = true;
            }
        }
        return result;
    }
}
