package me.brasavel.appkit.preloading;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

/**
 * Tells a list view's scroll listener of a RecyclerView's scrolling: the first visible position,
 * the visible count and the total, and the scroll state (the two use the same state numbers).
 */
public class RecyclerToListViewScrollListener extends RecyclerView.OnScrollListener {
    private final AbsListView.OnScrollListener listener;

    public RecyclerToListViewScrollListener(AbsListView.OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (listener != null) {
            listener.onScrollStateChanged(null, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (listener == null || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        int visible = first == RecyclerView.NO_POSITION ? 0 : last - first + 1;
        listener.onScroll(null, Math.max(first, 0), visible, llm.getItemCount());
    }
}
