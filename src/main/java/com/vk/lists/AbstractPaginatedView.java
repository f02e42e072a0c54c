package com.vk.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A list's content with its loading, empty and error views; a PaginationHelper switches between
 * them. The error view's retry and the subclass's footers call back into the helper.
 */
public abstract class AbstractPaginatedView extends FrameLayout {
    /** How the list lays out its rows. */
    public enum LayoutType { LINEAR, GRID }

    /** A grid's column count for the list's width in pixels. */
    public interface SpanCountLookup {
        int spanCount(int width);
    }

    private final View loadingView;
    private final View emptyView;
    private final DefaultErrorView errorView;
    private View contentView;
    private UiStateCallbacks uiStateCallbacks;
    protected PaginationHelper helper;

    /** Hears which state the view shows. */
    public abstract static class UiStateCallbacks {
        public void onLoading() {
        }

        public void onEmpty() {
        }

        public void onError(Throwable e) {
        }

        public void onContent() {
        }
    }

    public AbstractPaginatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        emptyView = createEmptyView(context, attrs);
        errorView = new DefaultErrorView(context);
        errorView.setRetryClickListener(this::retry);
        addView(loadingView, createLayoutParams());
        addView(emptyView, emptyView.getLayoutParams() != null ? emptyView.getLayoutParams() : createLayoutParams());
        addView(errorView, createLayoutParams());
        show(null);
    }

    /** The view shown when the list has nothing; runs in the constructor, before a subclass's fields are set. */
    protected View createEmptyView(Context context, AttributeSet attrs) {
        return new DefaultEmptyView(context);
    }

    /** The loading, empty and error views' place: centred, as big as their content. */
    protected LayoutParams createLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    protected void setContentView(View view) {
        contentView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether the list itself shows (not the loading, empty or error view). */
    public boolean isContentShown() {
        return contentView != null && contentView.getVisibility() == VISIBLE;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public LayoutParams getEmptyViewLayoutParams() {
        return (LayoutParams) emptyView.getLayoutParams();
    }

    public void setUiStateCallbacks(UiStateCallbacks uiStateCallbacks) {
        this.uiStateCallbacks = uiStateCallbacks;
    }

    public AbstractErrorView getErrorView() {
        return errorView;
    }

    protected abstract PaginationHelper.PaginationListener createPaginationCallbacks();

    void bind(PaginationHelper helper) {
        this.helper = helper;
    }

    protected void retry() {
        if (helper != null) {
            helper.retry();
        }
    }

    public void showLoading() {
        show(loadingView);
        if (uiStateCallbacks != null) {
            uiStateCallbacks.onLoading();
        }
    }

    public void showEmpty() {
        show(emptyView);
        if (uiStateCallbacks != null) {
            uiStateCallbacks.onEmpty();
        }
    }

    public void showError() {
        show(errorView);
        if (uiStateCallbacks != null) {
            uiStateCallbacks.onError(null);
        }
    }

    public void showList() {
        showResults();
        if (uiStateCallbacks != null) {
            uiStateCallbacks.onContent();
        }
    }

    /** The loaded rows show: the content, with the other states hidden. */
    protected void showResults() {
        show(contentView);
    }

    protected void showContent() {
        contentView.setVisibility(VISIBLE);
    }

    protected void hideContent() {
        contentView.setVisibility(GONE);
    }

    private void show(View shown) {
        for (View v : new View[]{loadingView, emptyView, errorView}) {
            v.setVisibility(v == shown ? VISIBLE : GONE);
        }
        if (contentView == null) {
            return;
        }
        if (shown == contentView) {
            showContent();
        } else {
            hideContent();
        }
    }

    public abstract void showFooterLoading();

    public abstract void showFooterError();

    public abstract void hideFooter();
}
