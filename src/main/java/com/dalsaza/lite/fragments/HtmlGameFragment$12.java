/*
 * Rx consumer that hands a loaded list of applications to HtmlGameFragment.onAppsLoaded for the
 * fragment it was built with.
 */
package com.dalsaza.lite.fragments;

import com.dalsaza.lite.data.ApiApplication;

import io.reactivex.functions.Consumer;

import java.util.List;

class HtmlGameFragment$12 implements Consumer<List<ApiApplication>> {
    final HtmlGameFragment fragment;

    HtmlGameFragment$12(HtmlGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(List<ApiApplication> data) throws Exception {
        HtmlGameFragment.onAppsLoaded(this.fragment, data);
    }
}
