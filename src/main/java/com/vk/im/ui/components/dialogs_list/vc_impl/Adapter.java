package com.vk.im.ui.components.dialogs_list.vc_impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.im.ui.components.dialogs_list.DialogItem;

import java.util.ArrayList;
import java.util.List;

/** The dialogs list's rows: title and latest message; under a filtered list, a row back to all dialogs. */
class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_DIALOG = 0;
    private static final int TYPE_FILTER_ALL = 1;

    private final List<DialogItem> items = new ArrayList<>();
    private AdapterCallback callback;
    private boolean filterAllShown;

    static AdapterCallback getCallback(Adapter adapter) {
        return adapter.callback;
    }

    void setCallback(AdapterCallback callback) {
        this.callback = callback;
    }

    void setItems(List<DialogItem> items, boolean filterAllShown) {
        this.items.clear();
        this.items.addAll(items);
        this.filterAllShown = filterAllShown;
        notifyDataSetChanged();
    }

    int getDialogsCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size() + (filterAllShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? TYPE_DIALOG : TYPE_FILTER_ALL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FILTER_ALL) {
            return new VhSwitchToFilterAll(inflater.inflate(R.layout.vkim_dialogs_filter_all, parent, false), new AdapterFilterAllCallback(this));
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.vkim_dialogs_item, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= items.size()) {
            return;
        }
        final DialogItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.vkim_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.vkim_body)).setText(item.getBody());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDialogClick(item.getDialog());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callback != null) {
                    callback.onDialogLongClick(item.getDialog());
                }
                return callback != null;
            }
        });
    }
}
