/*
 * Forwards every change of the list's visible range to DialogsListVc.handleVisibleRange, labelled
 * with the source "Scroll".
 */
package com.vk.im.ui.components.dialogs_list.vc_impl;

import com.vk.im.ui.utils.recycler.OnVisibleRangeChangedScrollListener;

class ScrollListener extends OnVisibleRangeChangedScrollListener {

    final DialogsListVc vc;

    ScrollListener(DialogsListVc vc) {
        this.vc = vc;
    }

    @Override
    public void onVisibleRangeChanged(int pos, int count, int dc) {
        DialogsListVc.handleVisibleRange(vc, "Scroll", pos, count, dc);
    }
}
