package com.vk.lists;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A paginated RecyclerView: scrolling to the last row asks the helper for the next page. */
public class RecyclerPaginatedView extends AbstractPaginatedView {
    public final RecyclerView recyclerView;
    PaginatedRecyclerAdapter adapter;
    private FooterEmptyViewProvider footerEmptyViewProvider = FooterEmptyViewProvider.DEFAULT;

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
                int last = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
                if (helper != null && adapter != null && last >= adapter.getItemCount() - 1) {
                    // Posted: the scroll may come from a layout pass, which must end before the list changes.
                    rv.post(helper::loadNext);
                }
                if (helper != null && adapter != null && last + 1 < adapter.adapter.getItemCount()) {
                    helper.preload(last + 1);
                }
            }
        });
        setContentView(recyclerView);
    }

    /** Chooses the rows' layout, which build() applies. */
    public LayoutBuilder setLayoutType(LayoutType type) {
        return new LayoutBuilder(type);
    }

    public class LayoutBuilder {
        private final LayoutType type;
        private int orientation = LinearLayoutManager.VERTICAL;
        private GridLayoutManager.SpanSizeLookup spanSizeLookup;
        private SpanCountLookup spanCountLookup;

        LayoutBuilder(LayoutType type) {
            this.type = type;
        }

        /** A grid's span of each row (GRID only). */
        public LayoutBuilder setSpanSizeLookup(GridLayoutManager.SpanSizeLookup lookup) {
            this.spanSizeLookup = lookup;
            return this;
        }

        /** A grid's columns, asked again as the list's width changes (GRID only). */
        public LayoutBuilder setSpanCountLookup(SpanCountLookup lookup) {
            this.spanCountLookup = lookup;
            return this;
        }

        public LayoutBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public void build() {
            if (type == LayoutType.GRID) {
                SpanCountLookup columns = spanCountLookup != null ? spanCountLookup : width -> 1;
                GridLayoutManager grid = new GridLayoutManager(getContext(), Math.max(1, columns.spanCount(recyclerView.getWidth())), orientation, false) {
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        setSpanCount(Math.max(1, columns.spanCount(getWidth())));
                        super.onLayoutChildren(recycler, state);
                    }
                };
                if (spanSizeLookup != null) {
                    grid.setSpanSizeLookup(spanSizeLookup);
                }
                recyclerView.setLayoutManager(grid);
                return;
            }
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
                FooterLoadingViewProvider.DEFAULT, footerEmptyViewProvider, this::retry);
        recyclerView.setAdapter(this.adapter);
    }

    /** The list's adapter: the given one wrapped with the footer row (null before setAdapter). */
    public PaginatedRecyclerAdapter getAdapter() {
        return adapter;
    }

    /** Makes the footer row that a shown list with no rows of its own ends with; set before setAdapter. */
    public void setFooterEmptyViewProvider(FooterEmptyViewProvider provider) {
        this.footerEmptyViewProvider = provider;
    }

    @Override
    protected PaginationHelper.PaginationListener createPaginationCallbacks() {
        // An adapter that answers the helper itself (the feed's cards) is asked in place of the view.
        if (adapter != null && adapter.adapter instanceof PaginationHelper.PaginationListener) {
            return (PaginationHelper.PaginationListener) adapter.adapter;
        }
        return new DefaultPaginationListener();
    }

    /** Answers from the adapter; isEmpty() is the rule that tells the helper to show the empty view. */
    public class DefaultPaginationListener extends RecyclerPaginatedListener {
        public DefaultPaginationListener() {
            super(RecyclerPaginatedView.this);
        }

        public boolean isEmpty() {
            return super.isDataSetEmpty();
        }

        @Override
        public boolean isDataSetEmpty() {
            return isEmpty();
        }
    }

    /** A footer row is about to show at the list's end. */
    protected void showFooter() {
    }

    @Override
    public void showFooterLoading() {
        showFooter();
        adapter.showLoadingFooter();
    }

    @Override
    public void showFooterError() {
        showFooter();
        adapter.showErrorFooter();
    }

    /** No loading or error footer; a list shown with no rows of its own ends with the empty footer. */
    @Override
    public void hideFooter() {
        if (isContentShown() && adapter.getWrappedCount() == 0) {
            showFooter();
            adapter.showEmptyFooter();
        } else {
            adapter.hideFooter();
        }
    }
}
