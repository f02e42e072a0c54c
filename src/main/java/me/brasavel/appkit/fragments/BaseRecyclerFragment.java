/*
 * Keeps a paged list's rows, the DataLoader flags and a failed flag in fields that outlive the
 * view. loadData marks loading and, for a fresh load, drops the rows, then asks doLoadData for
 * pageSize rows from the current row count. The subclass answers with onDataLoaded or onError,
 * which clears loading and updates the flags. showState turns these fields into the progress,
 * error and empty views. The list shows the subclass adapter merged with a footer that appears
 * while more pages can come.
 */
package me.brasavel.appkit.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.api.base.ApiUtils;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import java.util.ArrayList;
import java.util.List;

import me.brasavel.appkit.utils.MergeRecyclerAdapter;
import me.brasavel.appkit.views.UsableRecyclerView;

/**
 * A screen with a toolbar over a paged list: loadData(false) loads the first page, scrolling near
 * the end loads the next one while the footer shows; a failed first page shows the error with its
 * retry button. Subclasses load a page in doLoadData and answer with onDataLoaded or onError.
 */
public abstract class BaseRecyclerFragment<T> extends AppKitFragment {
    /**
     * The rows in load order; its size is the next page's offset.
     */
    protected final ArrayList<T> data = new ArrayList<>();
    protected final int pageSize;
    /**
     * Starts with more set and loading clear.
     */
    protected final DataLoader dataLoader = new DataLoader();
    protected UsableRecyclerView list;
    protected View footerView;
    private View progress;
    private View errorView;
    private TextView emptyView;
    private CharSequence title;
    /**
     * Set only when a load fails with no rows; cleared at the start of each load.
     */
    private boolean failed;
    /**
     * Created once and reused by each recreated view, so loaded rows show again.
     */
    private RecyclerView.Adapter adapter;

    /** Where the pages stand: whether more can come and whether one is on its way. */
    protected static class DataLoader {
        boolean more = true;
        /**
         * Set from loadData until onDataLoaded or onError, and blocks next-page loads meanwhile.
         */
        boolean loading;

        public boolean hasMore() {
            return more;
        }
    }

    public BaseRecyclerFragment(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The answer must come through onDataLoaded or onError, or loading stays set and no next page
     * is asked for. Those callbacks update views, so they belong on the main thread.
     */
    protected abstract void doLoadData(int offset, int count);

    protected abstract RecyclerView.Adapter createRecyclerAdapter();

    /**
     * Scroll paging checks for LinearLayoutManager, which GridLayoutManager extends.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appkit_recycler_fragment, container, false);
        toolbar = view.findViewById(R.id.appkit_toolbar);
        // A title set before the view existed is applied here.
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_components_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Puts the spinner into the new toolbar.
        updateSpinner();
        progress = view.findViewById(R.id.appkit_progress);
        errorView = view.findViewById(R.id.appkit_error);
        emptyView = view.findViewById(R.id.appkit_empty);
        view.findViewById(R.id.appkit_error_retry).setOnClickListener(new BaseRecyclerFragment$3(this));
        list = view.findViewById(R.id.appkit_list);
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // The grid's span lookup is replaced by one built from this fragment and the former
            // lookup.
            grid.setSpanSizeLookup(new BaseRecyclerFragment$2(this, grid.getSpanSizeLookup()));
        }
        list.setLayoutManager(layoutManager);
        footerView = new ProgressBar(getActivity());
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (adapter == null) {
            adapter = createRecyclerAdapter();
        }
        MergeRecyclerAdapter merged = new MergeRecyclerAdapter();
        merged.addAdapter(adapter);
        merged.addAdapter(new FooterAdapter());
        list.setAdapter(merged);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 2) {
                    loadData(true);
                }
            }
        });
        // The new view shows state that may predate it.
        showState();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh screen loads the first page. A recreated view with rows or a load in flight does
        // not.
        if (data.isEmpty() && dataLoader.more && !dataLoader.loading) {
            loadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        // With list null, showState does nothing; with footerView null, the footer has no row.
        list = null;
        toolbar = null;
        footerView = null;
        super.onDestroyView();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /** next: the page after the loaded ones, while more can come; else the first page again. */
    public void loadData(boolean next) {
        // A next page is skipped while loading, when no more can come, or before any row exists,
        // since loadData(false) brings the first page.
        if (next && (dataLoader.loading || !dataLoader.more || data.isEmpty())) {
            return;
        }
        dataLoader.loading = true;
        failed = false;
        // A fresh load resets more and clears the rows before asking from offset 0.
        if (!next) {
            dataLoader.more = true;
            data.clear();
            recyclerAdapter().notifyDataSetChanged();
        }
        showState();
        onBeforeLoad();
        // For example, 40 rows and a pageSize of 20 call doLoadData(40, 20).
        doLoadData(data.size(), pageSize);
    }

    /** Runs before each page's load. */
    protected void onBeforeLoad() {
    }

    protected void onDataLoaded(List<T> items, boolean more) {
        dataLoader.loading = false;
        dataLoader.more = more;
        int start = data.size();
        data.addAll(items);
        // For example, 40 rows plus 20 new ones insert positions 40 to 59. more false hides the
        // footer and stops scroll loads.
        recyclerAdapter().notifyItemRangeInserted(start, items.size());
        showState();
    }

    protected void onError(VKApiExecutionException e) {
        dataLoader.loading = false;
        // With no rows the error view shows the code and message. Otherwise ApiUtils.showError
        // reports it, the rows stay, and more is kept so a later scroll tries again.
        if (data.isEmpty()) {
            failed = true;
            if (errorView != null) {
                ((TextView) errorView.findViewById(R.id.appkit_error_text)).setText(getString(R.string.api_error, e.getCode(), e.getErrorMsg()));
            }
        } else {
            ApiUtils.showError(getActivity(), e);
        }
        showState();
    }

    protected void onRetryClick() {
        // A retry starts again from the first page.
        loadData(false);
    }

    protected RecyclerView.Adapter recyclerAdapter() {
        // Created lazily, since onDataLoaded or loadData may run when no view has created it.
        if (adapter == null) {
            adapter = createRecyclerAdapter();
        }
        return adapter;
    }

    /** Shows the rows, the first page's progress, its error or the empty text, and the footer. */
    protected void showState() {
        // With no view nothing is shown, and the fields wait for the next onCreateView.
        if (list == null) {
            return;
        }
        boolean empty = data.isEmpty();
        // At most one of the three shows, because loadData clears failed and onError clears
        // loading.
        progress.setVisibility(empty && dataLoader.loading ? View.VISIBLE : View.GONE);
        errorView.setVisibility(empty && failed ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(empty && !dataLoader.loading && !failed ? View.VISIBLE : View.GONE);
        // Refreshing the merged adapter lets the footer's count follow more.
        list.getAdapter().notifyDataSetChanged();
    }

    /** One row, the footerView, while more pages can come. */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // The footer needs rows, more pages to come and a live footerView.
            return !data.isEmpty() && dataLoader.more && footerView != null ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return R.id.appkit_footer;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // All footer rows wrap the same footerView.
            return new UsableRecyclerView.Holder(footerView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }
}
