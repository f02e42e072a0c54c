/*
 * Scroll listener that passes each scroll callback to GoodFragment.onListScrolled with the list.
 * It ignores dx and dy and does nothing on state changes.
 */
package com.dalsaza.lite.fragments.market;

import android.support.v7.widget.RecyclerView;

class GoodFragment$10 extends RecyclerView.OnScrollListener {

    final GoodFragment fragment;
    GoodFragment$10(GoodFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        GoodFragment.onListScrolled(this.fragment, recyclerView);
    }
}
