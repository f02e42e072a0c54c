package com.dalsaza.lite.fragments.lives;

import com.vk.mvp.BaseContract;

/**
 * Forwards presenter lifecycle calls to BaseContract.Presenter.DefaultImpls. The cast throws
 * ClassCastException if a LiveTabs$Presenter is not also a BaseContract.Presenter.
 */
public final class LiveTabsBridge {

    public static void onDestroy(LiveTabs$Presenter presenter) {
        BaseContract.Presenter.DefaultImpls.onDestroy(((BaseContract.Presenter)presenter));
    }

    public static void onPause(LiveTabs$Presenter presenter) {
        BaseContract.Presenter.DefaultImpls.onPause(((BaseContract.Presenter)presenter));
    }

    public static void onResume(LiveTabs$Presenter presenter) {
        BaseContract.Presenter.DefaultImpls.onResume(((BaseContract.Presenter)presenter));
    }
}
