/*
 * Wraps a list adapter and can append one footer row (loading, error or empty) after the wrapped
 * items. footerState selects the footer, and positions before it are delegated unchanged to the
 * wrapped adapter, along with the view lifecycle callbacks. The show and hide methods change
 * footerState and then notify at the index equal to the wrapped count, which is always where the
 * footer row sits. An observer is registered on the wrapped adapter when this adapter is built.
 * clear goes straight to the wrapped adapter, and the footer stays as it is.
 */
package com.vk.lists;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

public class PaginatedRecyclerAdapter<T extends RecyclerView.Adapter & Clearable> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final T adapter;
    private final FooterErrorViewProvider footerErrorProvider;
    private final FooterLoadingViewProvider footerLoadingProvider;
    private final FooterEmptyViewProvider footerEmptyProvider;
    private final OnRetryClickListener retryListener;
    private final RecyclerView.AdapterDataObserver dataObserver;
    // 0 - no footer, 1 - loading, 2 - error, 3 - empty
    private int footerState;

    public PaginatedRecyclerAdapter(T adapter, FooterErrorViewProvider footerErrorProvider, FooterLoadingViewProvider footerLoadingProvider, FooterEmptyViewProvider footerEmptyProvider, OnRetryClickListener retryListener) {
        this.dataObserver = new PaginatedRecyclerAdapter$1(this);
        this.footerState = 0;
        this.retryListener = retryListener;
        this.adapter = adapter;
        this.adapter.registerAdapterDataObserver(this.dataObserver);
        this.footerErrorProvider = footerErrorProvider;
        this.footerLoadingProvider = footerLoadingProvider;
        this.footerEmptyProvider = footerEmptyProvider;
    }

    public boolean isFooterPosition(int position) {
        return hasFooter() && position == getFooterPosition();
    }

    private int getFooterPosition() {
        if (hasFooter()) {
            // The footer is always last: with 10 wrapped items the count is 11 and the footer is
            // at position 10.
            return getItemCount() - 1;
        }
        return -1;
    }

    public boolean hasFooter() {
        if (this.footerState == 2 || this.footerState == 1 || this.footerState == 3) {
            return true;
        }
        return false;
    }

    public void clear() {
        this.adapter.clear();
    }

    @Override
    public int getItemCount() {
        if (hasFooter()) {
            return this.adapter.getItemCount() + 1;
        }
        return this.adapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int index) {
        // Matches the footer view types produced by getItemViewType: 2147483597 gives the loading
        // holder, 2147483595 the empty holder and 2147483596 the error holder. Any other type is
        // created by the wrapped adapter.
        if (index == 2147483597) {
            return new LoadingFooterViewHolder(p.getContext(), p, this.footerLoadingProvider);
        }
        if (index == 2147483595) {
            return new EmptyFooterViewHolder(p.getContext(), p, this.footerEmptyProvider);
        }
        if (index == 2147483596) {
            return new ErrorFooterViewHolder(p.getContext(), p, this.footerErrorProvider, this.retryListener);
        }
        return this.adapter.onCreateViewHolder(p, index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Item rows bind through the wrapped adapter at the same position. Loading and error
        // footers get no bind call here. For the empty footer, the wrapped adapter's bind is tried
        // and any Throwable is logged and swallowed.
        if (!isFooterPosition(position)) {
            this.adapter.onBindViewHolder(h, position);
        } else if (getItemViewType(position) == 2147483595) {
            try {
                this.adapter.onBindViewHolder(h, position);
            } catch (Throwable th) {
                Log.e("PaginatedRecAdapter", "Error handle footer", th);
            }
        }
    }

    @Override
    public long getItemId(int index) {
        if (isFooterPosition(index)) {
            // The footer row reports no stable id.
            return RecyclerView.NO_ID;
        }
        return this.adapter.getItemId(index);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.adapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Because isFooterPosition requires hasFooter, the fall-through to the error type is
        // reached only in state 2.
        if (isFooterPosition(position)) {
            if (this.footerState == 1) {
                return 2147483597;
            }
            if (this.footerState == 3) {
                return 2147483595;
            }
            return 2147483596;
        }
        return this.adapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder h) {
        this.adapter.onViewRecycled(h);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder h) {
        this.adapter.onViewAttachedToWindow(h);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder h) {
        this.adapter.onViewDetachedFromWindow(h);
    }

    public int getWrappedCount() {
        return this.adapter.getItemCount();
    }

    @Override
    public void setHasStableIds(boolean has) {
        // Sets the stable-id flag on both adapters so they report the same setting.
        super.setHasStableIds(has);
        this.adapter.setHasStableIds(has);
    }

    public RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

    /**
     * Does nothing when the loading footer is already shown or no loading provider exists. Over 10
     * items, a footer already present gives notifyItemChanged(10); no footer gives
     * notifyItemInserted(10).
     */
    public void showLoadingFooter() {
        if (this.footerState != 1 && this.footerLoadingProvider != null) {
            boolean hasFooter = hasFooter();
            this.footerState = 1;
            if (hasFooter) {
                notifyItemChanged(getWrappedCount());
            } else {
                notifyItemInserted(getWrappedCount());
            }
        }
    }

    public void showErrorFooter() {
        // Same flow as showLoadingFooter, for state 2 and the error provider.
        if (this.footerState != 2 && this.footerErrorProvider != null) {
            boolean hasFooter = hasFooter();
            this.footerState = 2;
            if (hasFooter) {
                notifyItemChanged(getWrappedCount());
            } else {
                notifyItemInserted(getWrappedCount());
            }
        }
    }

    public void showEmptyFooter() {
        // Same flow as showLoadingFooter, for state 3 and the empty provider.
        if (this.footerState != 3 && this.footerEmptyProvider != null) {
            boolean hasFooter = hasFooter();
            this.footerState = 3;
            if (hasFooter) {
                notifyItemChanged(getWrappedCount());
            } else {
                notifyItemInserted(getWrappedCount());
            }
        }
    }

    public void hideFooter() {
        if (this.footerState != 0) {
            this.footerState = 0;
            // The footer index depends only on the wrapped count, so it still names the old footer
            // row after the state is reset.
            notifyItemRemoved(getWrappedCount());
        }
    }
}
