/*
 * Listener that, on event 117 carrying a FaveEntry, copies the fave flag onto the fragment's good
 * and refreshes its fave state.
 */
package com.dalsaza.lite.fragments.market;

import com.vk.attachpicker.events.NotificationListener;
import com.vk.dto.fave.Favable;
import com.vk.dto.common.Good;
import com.vk.dto.newsfeed.entries.FaveEntry;

class GoodFragment$18 implements NotificationListener {

    final GoodFragment fragment;
    GoodFragment$18(final GoodFragment fragment) {
        this.fragment = fragment;
    }

    public void onNotification(int event, int param, Object data) {
        if(event == 117 && (data instanceof FaveEntry)) {
            Favable favable = ((FaveEntry)data).getFaveItem().getFavable();
            // Compares references, so only the very same Good instance triggers the update, not an
            // equal copy.
            if(favable == GoodFragment.getGood(this.fragment)) {
                GoodFragment.getGood(this.fragment).setFaved(((Good)favable).isFaved);
                this.fragment.updateFaveState();
            }
        }
    }
}
