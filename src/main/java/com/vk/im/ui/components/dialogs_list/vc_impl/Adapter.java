/*
 * Holds the dialog rows in a ListDataSet whose whole-list changes and range removals are passed on
 * as this adapter's own notifications. setItems also decides whether one extra row, which switches
 * back to all dialogs, follows the dialogs. setComposing swaps the map of dialogs where someone
 * types and redraws every row. Row clicks and long presses go to the callback, which stays null
 * until setCallback is called.
 */
package com.vk.im.ui.components.dialogs_list.vc_impl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.im.engine.models.typing.MsgComposing;
import com.vk.im.ui.components.dialogs_list.DialogItem;
import com.vk.lists.ListDataSet;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The dialogs list's rows: title and latest message ("typing…" while someone types); under a filtered list, a row back
 * to all dialogs.
 */
class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_DIALOG = 0;
    private static final int TYPE_FILTER_ALL = 1;

    private final ListDataSet<DialogItem> items = new ListDataSet<>();
    private AdapterCallback callback;
    private boolean filterAllShown;
    private Map<Integer, ? extends List<? extends MsgComposing>> composing = Collections.emptyMap();

    Adapter() {
        // Only whole-list changes and removals of ranges are passed on, as the same notifications
        // of this adapter.
        items.registerObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    /** The dialogs' rows: a change to it shows in the list. */
    ListDataSet<DialogItem> getDataSet() {
        return items;
    }

    /**
     * Reads an adapter's callback from outside the instance; it is null until setCallback has run.
     */
    static AdapterCallback getCallback(Adapter adapter) {
        return adapter.callback;
    }

    void setCallback(AdapterCallback callback) {
        this.callback = callback;
    }

    void setItems(List<DialogItem> items, boolean filterAllShown) {
        // Set before the items, so any redraw that setItems brings about already counts the extra
        // row.
        this.filterAllShown = filterAllShown;
        this.items.setItems(items);
    }

    void setComposing(Map<Integer, ? extends List<? extends MsgComposing>> composing) {
        // Every row is redrawn, since any dialog's body may switch between the typing text and its
        // latest message.
        this.composing = composing;
        notifyDataSetChanged();
    }

    /**
     * Dialogs alone, without the extra row; DialogsListVc compares the visible range against this
     * count to ask for the next page.
     */
    int getDialogsCount() {
        return items.getSize();
    }

    @Override
    public int getItemCount() {
        // With 20 dialogs and the extra row shown, this gives 21, and position 20 is the switch
        // row.
        return items.getSize() + (filterAllShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.getSize() ? TYPE_DIALOG : TYPE_FILTER_ALL;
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
        // Positions past the dialogs hold the switch row, which has no data to bind; its click is
        // set when its holder is created.
        if (position >= items.getSize()) {
            return;
        }
        final DialogItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.vkim_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.vkim_body)).setText(composing.containsKey(item.getDialog().getId())
                ? holder.itemView.getContext().getString(R.string.vkim_typing) : item.getBody());
        // Listeners are set again on each bind because holders are reused; the captured item ties
        // the click to the dialog bound at that moment.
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
                // Without a callback the long press is not consumed.
                return callback != null;
            }
        });
    }
}
