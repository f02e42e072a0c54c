/*
 * API callback for an action returning Boolean that reports "fail" on error and "success" on any
 * result to HtmlGameFragment.onActionResult, ignoring the Boolean's value.
 */
package com.dalsaza.lite.fragments;

import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

class HtmlGameFragment$16 implements ApiCallback<Boolean> {
    final HtmlGameFragment fragment;

    HtmlGameFragment$16(HtmlGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VKApiExecutionException e) {
        HtmlGameFragment.onActionResult(this.fragment, "fail");
    }

    @Override
    public void onSuccess(Boolean result) {
        HtmlGameFragment.onActionResult(this.fragment, "success");
    }
}
