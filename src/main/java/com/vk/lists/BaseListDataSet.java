/*
 * Holds a list's items behind abstract accessors and forwards each change notice to every
 * registered RecyclerView.AdapterDataObserver, in the order they registered. The single-item
 * notices for change, insert and remove call their range forms with a count of one, so a subclass
 * overriding a range method also sees single-item changes.
 */
package com.vk.lists;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Items of a list and the observers (usually adapters) that hear of each change. */
public abstract class BaseListDataSet<T> {
    /**
     * A plain list: registering one observer twice makes it hear each notice twice.
     */
    private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();

    public abstract List<T> getItems();

    public abstract void setItems(List<T> items);

    public void registerObserver(RecyclerView.AdapterDataObserver observer) {
        observers.add(observer);
    }

    public void notifyDataSetChanged() {
        for (RecyclerView.AdapterDataObserver o : observers) o.onChanged();
    }

    public void notifyItemChanged(int position) {
        notifyItemRangeChanged(position, 1);
    }

    public void notifyItemRangeChanged(int start, int count) {
        for (RecyclerView.AdapterDataObserver o : observers) o.onItemRangeChanged(start, count);
    }

    public void notifyItemInserted(int position) {
        notifyItemRangeInserted(position, 1);
    }

    public void notifyItemRangeInserted(int start, int count) {
        for (RecyclerView.AdapterDataObserver o : observers) o.onItemRangeInserted(start, count);
    }

    public void notifyItemRemoved(int position) {
        notifyItemRangeRemoved(position, 1);
    }

    public void notifyItemRangeRemoved(int start, int count) {
        for (RecyclerView.AdapterDataObserver o : observers) o.onItemRangeRemoved(start, count);
    }

    /**
     * Moves always report one item, with from and to as positions.
     */
    public void notifyItemMoved(int from, int to) {
        for (RecyclerView.AdapterDataObserver o : observers) o.onItemRangeMoved(from, to, 1);
    }
}
