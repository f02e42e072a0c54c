/*
 * Observer for a Boolean stream that ignores values and errors. Only completion matters: when
 * showToast was requested, it shows the stopped-broadcast toast and reloads stories.
 */
package com.dalsaza.lite.live.views.endbroadcast;

import com.vk.core.util.ToastUtils;
import com.vk.stories.StoriesController;
import com.dalsaza.lite.R;

import io.reactivex.observers.DisposableObserver;

class EndBroadcastPresenter$2 extends DisposableObserver<Boolean> {
    final EndBroadcastPresenter presenter;
    final boolean showToast;

    EndBroadcastPresenter$2(EndBroadcastPresenter presenter, boolean showToast) {
        this.presenter = presenter;
        this.showToast = showToast;
    }

    @Override
    public void onComplete() {
        // With showToast false, completion has no visible effect.
        if (this.showToast) {
            ToastUtils.show(R.string.stories_you_stopped_broadcast);
            StoriesController.reloadStories();
        }
    }

    @Override
    public void onNext(Boolean localLive) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
