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
        private int preloadCount;
        private PreloadCallback preloadCallback;
        private boolean clearOnReloadError = true;

        Builder(PaginationCallback<?> callback) {
            this.callback = callback;
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        /** How many rows below the last one shown the preload callback hears of. */
        public Builder setPreloadCount(int preloadCount) {
            this.preloadCount = preloadCount;
            return this;
        }

        public Builder setPreloadCallback(PreloadCallback preloadCallback) {
            this.preloadCallback = preloadCallback;
            return this;
        }

        /** Whether a failed first page takes the items shown away (the default) or leaves them. */
        public Builder setClearOnReloadError(boolean clearOnReloadError) {
            this.clearOnReloadError = clearOnReloadError;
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
    private final int preloadCount;
    private final PreloadCallback preloadCallback;
    private final boolean clearOnReloadError;
    private boolean loading;
    private boolean failed;
    private int preloadedTo = -1;

    private PaginationHelper(Builder builder, AbstractPaginatedView view) {
        this.callback = builder.callback;
        this.view = view;
        this.listener = view.createPaginationCallbacks();
        nextFromHolder.setPageSize(builder.pageSize);
        this.preloadCount = builder.preloadCount;
        this.preloadCallback = builder.preloadCallback;
        this.clearOnReloadError = builder.clearOnReloadError;
    }

    /** The view shows rows up to lastVisible: the preload callback hears of the next rows it has not heard of yet. */
    void onScrolledTo(int lastVisible) {
        if (preloadCallback == null) {
            return;
        }
        for (int position = Math.max(preloadedTo + 1, lastVisible + 1); position <= lastVisible + preloadCount; position++) {
            preloadCallback.onPreload(position);
            preloadedTo = position;
        }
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

    public void reload() {
        if (listener.isDataSetEmpty()) {
            view.showLoading();
        }
        preloadedTo = -1;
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
        callback.onNewData(observable.doAfterNext(result -> onLoaded()).doOnError(e -> onFailed(isReload)), isReload, this);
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

    private void onFailed(boolean isReload) {
        loading = false;
        failed = true;
        if (isReload && clearOnReloadError) {
            listener.clearData();
        }
        if (listener.isDataSetEmpty()) {
            view.showError();
        } else {
            view.showFooterError();
        }
    }
}
