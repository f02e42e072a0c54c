package com.vk.newsfeed.holders.a;

import android.animation.ObjectAnimator;
import android.view.View;

import com.vk.dto.newsfeed.entries.Poster;
import com.vk.extensions.ViewExt;
import com.vk.newsfeed.posting.PostingFragment;

/** The "Try" button of a post on a poster: it opens the composer in poster mode on that background, then fades out. */
public final class PosterTryButtonDelegate {
    private final View tryButton;
    private Poster poster;

    public PosterTryButtonDelegate(View tryButton) {
        this.tryButton = tryButton;
        tryButton.setOnClickListener(v -> onTryClick());
    }

    /** Shows the button under a post with a poster (null: none). */
    public void bind(Poster poster) {
        this.poster = poster;
        tryButton.setAlpha(1f);
        getVisibilityHelper().setVisible(tryButton, poster != null);
    }

    private void onTryClick() {
        if (poster == null) {
            return;
        }
        new PostingFragment.Builder().withPoster(poster).open(tryButton.getContext());
        new HideAnimation(this).start();
    }

    static ViewExt getVisibilityHelper() {
        return ViewExt.INSTANCE;
    }

    static View getTryButton(PosterTryButtonDelegate delegate) {
        return delegate.tryButton;
    }

    /** Fades the button out; at the end (`AnimationEndListener`) it leaves the layout. */
    static final class HideAnimation {
        final PosterTryButtonDelegate delegate;

        HideAnimation(PosterTryButtonDelegate delegate) {
            this.delegate = delegate;
        }

        void start() {
            ObjectAnimator animator = ObjectAnimator.ofFloat(delegate.tryButton, View.ALPHA, 1f, 0f);
            animator.addListener(new AnimationEndListener(this));
            animator.start();
        }
    }
}
