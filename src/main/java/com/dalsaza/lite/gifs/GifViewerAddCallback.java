package com.dalsaza.lite.gifs;

import com.dalsaza.lite.R;
import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.ToastUtils;

/** The document is in the user's documents: the add button goes inert and a toast says so. */
class GifViewerAddCallback implements ApiCallback<Integer> {
    private final GifViewer viewer;

    GifViewerAddCallback(GifViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onSuccess(Integer docId) {
        GifViewer.access$1400(viewer, false);
        ToastUtils.show(R.string.gif_added);
    }

    @Override
    public void onError(VKApiExecutionException e) {
        ToastUtils.show(R.string.gif_add_error);
    }
}
