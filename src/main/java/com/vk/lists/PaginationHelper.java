package com.vk.lists;

import io.reactivex.Observable;

/**
 * Loads a list page by page into a paginated view. The first page comes from the callback's reload,
 * each next one from loadNext with the cursor that the app set through setNextFrom while it took the
 * previous page (null: no more pages). The callback subscribes to each request in onNewData; the
 * helper watches the request to switch the view between loading, list, empty and error.
 */
public class PaginationHelper {

    /** What a paginated view tells the helper about its items. */
    public interface PaginationListener {
        boolean isSpecialState();

        boolean isDataSetEmpty();

        void clearData();
    }

    public interface PaginationCallback<T> {
        Observable<T> reload(PaginationHelper helper, boolean isPullToRefresh);

        Observable<T> loadNext(String nextFrom, PaginationHelper helper);

        /** Subscribes to a request; isReload is true for the first page, whose result replaces the items. */
        void onNewData(Observable<T> observable, boolean isReload, PaginationHelper helper);
    }

    public static class Builder {
        private final PaginationCallback<?> callback;
        private int pageSize = 30;
        private PreloadCallback preloadCallback;

        Builder(PaginationCallback<?> callback) {
            this.callback = callback;
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        /** Told of the rows just past the shown ones, to fetch what they will show. */
        public Builder setPreloadCallback(PreloadCallback callback) {
            this.preloadCallback = callback;
            return this;
        }

        PaginationHelper build(AbstractPaginatedView view) {
            PaginationHelper helper = new PaginationHelper(this, view);
            view.bind(helper);
            helper.reload();
            return helper;
        }
    }

    public static Builder createWithStartFrom(PaginationCallback<?> callback) {
        return new Builder(callback);
    }

    @SuppressWarnings("rawtypes")
    private final PaginationCallback callback;
    private final AbstractPaginatedView view;
    private final PaginationListener listener;
    private final NextFromHolder nextFromHolder = new NextFromHolder();
    private boolean loading;
    private boolean failed;
    private final PreloadCallback preloadCallback;

    private PaginationHelper(Builder builder, AbstractPaginatedView view) {
        this.callback = builder.callback;
        this.view = view;
        this.listener = view.createPaginationCallbacks();
        this.preloadCallback = builder.preloadCallback;
        nextFromHolder.setPageSize(builder.pageSize);
    }

    public int getPageSize() {
        return nextFromHolder.getPageSize();
    }

    public String getNextFrom() {
        return nextFromHolder.getNextFrom();
    }

    public void setNextFrom(String nextFrom) {
        nextFromHolder.setNextFrom(nextFrom);
    }

    /** The cursor as an offset, for the lists that page by offset. */
    public int getOffset() {
        return nextFromHolder.getNextFromInt();
    }

    public void setOffset(int offset) {
        nextFromHolder.setNextFromInt(offset);
    }

    /** No more pages: the cursor goes. */
    public void setHasMore(boolean hasMore) {
        if (!hasMore) {
            setNextFrom(null);
        }
    }

    /** Marks a page as on its way, or no longer. */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** The row at that position will show soon. */
    public void preload(int position) {
        if (preloadCallback != null) {
            preloadCallback.preload(position);
        }
    }

    public void reload() {
        if (listener.isDataSetEmpty()) {
            view.showLoading();
        }
        request(callback.reload(this, false), true);
    }

    /** Asks for the next page unless one is on its way, the last one failed or there is none. */
    public void loadNext() {
        String nextFrom = getNextFrom();
        if (!loading && !failed && nextFrom != null) {
            view.showFooterLoading();
            request(callback.loadNext(nextFrom, this), false);
        }
    }

    /** Repeats the request that failed: the first page while the list is empty, else the next one. */
    public void retry() {
        failed = false;
        if (listener.isDataSetEmpty()) {
            reload();
        } else {
            loadNext();
        }
    }

    @SuppressWarnings("unchecked")
    private void request(Observable<?> observable, boolean isReload) {
        loading = true;
        failed = false;
        callback.onNewData(observable.doAfterNext(result -> onLoaded()).doOnError(e -> onFailed()), isReload, this);
    }

    private void onLoaded() {
        loading = false;
        if (listener.isDataSetEmpty()) {
            view.showEmpty();
            view.hideFooter();
            return;
        }
        view.showList();
        if (getNextFrom() != null) {
            view.showFooterLoading();
        } else {
            view.hideFooter();
        }
    }

    private void onFailed() {
        loading = false;
        failed = true;
        if (listener.isDataSetEmpty()) {
            view.showError();
        } else {
            view.showFooterError();
        }
    }
}
