/*
 * Search view wrapper whose closing also finishes the market fragment. The finish is skipped once
 * the fragment has no activity.
 */
package com.dalsaza.lite.fragments.market;

import android.app.Activity;

import com.dalsaza.lite.ui.SearchViewWrapper;
import com.dalsaza.lite.ui.SearchViewWrapper.SearchListener;

class MarketFragment$3 extends SearchViewWrapper {

    final MarketFragment fragment;
    MarketFragment$3(MarketFragment fragment, Activity act, SearchListener search) {
        super(act, search);
        this.fragment = fragment;
    }

    @Override
    public void onToggle(boolean opened) {
        // The base toggle handling runs first, before the fragment may be finished.
        super.onToggle(opened);
        if(!opened && this.fragment.getActivity() != null) {
            this.fragment.finish();
        }
    }
}
