package com.dalsaza.lite.api;

import android.content.Context;

import com.vk.api.base.ApiCallback;
import com.vk.api.base.ApiUtils;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

/** A callback that shows errors to the user; subclasses handle the result. */
public abstract class SimpleCallback<T> implements ApiCallback<T> {
    private final Context context;

    public SimpleCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onError(VKApiExecutionException e) {
        ApiUtils.showError(this.context, e);
    }
}
