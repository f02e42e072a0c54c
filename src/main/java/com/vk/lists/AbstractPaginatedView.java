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
    private final DefaultEmptyView emptyView;
    private final DefaultErrorView errorView;
    private View contentView;
    protected PaginationHelper helper;

    public AbstractPaginatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        emptyView = new DefaultEmptyView(context);
        errorView = new DefaultErrorView(context);
        errorView.setRetryClickListener(this::retry);
        LayoutParams centered = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(loadingView, centered);
        addView(emptyView, centered);
        addView(errorView, centered);
        show(null);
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
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void showList() {
        show(contentView);
    }

    private void show(View shown) {
        for (View v : new View[]{contentView, loadingView, emptyView, errorView}) {
            if (v != null) {
                v.setVisibility(v == shown ? VISIBLE : GONE);
            }
        }
    }

    public abstract void showFooterLoading();

    public abstract void showFooterError();

    public abstract void hideFooter();
}
