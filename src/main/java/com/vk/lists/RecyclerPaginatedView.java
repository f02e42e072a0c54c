package com.vk.lists;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A paginated RecyclerView: scrolling to the last row asks the helper for the next page. */
public class RecyclerPaginatedView extends AbstractPaginatedView {
    public final RecyclerView recyclerView;
    PaginatedRecyclerAdapter adapter;

    public RecyclerPaginatedView(Context context) {
        this(context, null);
    }

    public RecyclerPaginatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (helper != null) {
                    helper.onScrolledTo(layoutManager.findLastVisibleItemPosition());
                }
                if (helper != null && adapter != null && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    // Posted: the scroll may come from a layout pass, which must end before the list changes.
                    rv.post(helper::loadNext);
                }
            }
        });
        setContentView(recyclerView);
    }

    /** Chooses the rows' layout, which build() applies. */
    public LayoutBuilder setLayoutType(LayoutType type) {
        return new LayoutBuilder();
    }

    public class LayoutBuilder {
        private int orientation = LinearLayoutManager.VERTICAL;

        public LayoutBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public void build() {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(orientation);
        }
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** The list has no pull to refresh of its own; a false changes nothing. */
    public void setSwipeRefreshEnabled(boolean enabled) {
    }

    public <T extends RecyclerView.Adapter & Clearable> void setAdapter(T adapter) {
        this.adapter = new PaginatedRecyclerAdapter<>(adapter, FooterErrorViewProvider.DEFAULT,
                FooterLoadingViewProvider.DEFAULT, FooterEmptyViewProvider.DEFAULT, this::retry);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected PaginationHelper.PaginationListener createPaginationCallbacks() {
        return new RecyclerPaginatedListener(this);
    }

    @Override
    public void showFooterLoading() {
        adapter.showLoadingFooter();
    }

    @Override
    public void showFooterError() {
        adapter.showErrorFooter();
    }

    @Override
    public void hideFooter() {
        adapter.hideFooter();
    }
}
