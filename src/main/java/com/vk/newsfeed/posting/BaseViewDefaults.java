package com.vk.newsfeed.posting;

import com.vk.mvp.BaseContract;

/**
 * Static holder for the shared no-op onDestroyView of any BaseView.
 */
public final class BaseViewDefaults {
    // Nothing to do by default
    public static <P extends BaseContract.Presenter> void onDestroyView(BaseView<P> view) {
    }
}
