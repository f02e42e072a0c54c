/*
 * Routes a PostingView's onDestroyView to the shared BaseView default.
 */
package com.vk.newsfeed.posting;

public final class PostingViewDefaults {
    public static void onDestroyView(PostingView view) {
        BaseView.DefaultImpls.onDestroyView(view);
    }
}
