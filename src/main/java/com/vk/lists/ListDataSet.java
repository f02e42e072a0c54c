/*
 * Keeps list items in a public ArrayList and follows each change made through its methods with a
 * notify call naming the positions touched, so listeners of BaseListDataSet can update just those
 * rows. Lookups by value build a predicate with ListsUtil.Companion.equalityPredicate and find its
 * index with findFirstIndex. The "first match" methods change only the first element found and
 * leave later equal ones alone. Reads through get return null for a bad index, while the
 * index-taking mutators pass the index straight to ArrayList, which throws on an invalid one.
 */
package com.vk.lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class ListDataSet<T> extends BaseListDataSet<T> {
    public final ArrayList<T> items = new ArrayList<>();

    public void replaceItem(T item, T newItem) {
        setFirstMatch(ListsUtil.Companion.equalityPredicate(item), newItem);
    }

    public void remove(T item) {
        removeFirstMatch(ListsUtil.Companion.equalityPredicate(item));
    }

    public void updateItem(T item, Function1<? super T, ? extends T> function1) {
        updateFirstMatch(ListsUtil.Companion.equalityPredicate(item), function1);
    }

    @Override
    public List<T> getItems() {
        return this.items;
    }

    /**
     * Reports a whole-set change rather than a removed range.
     */
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public boolean contains(T item) {
        return this.items.contains(item);
    }

    public void addAll(List<T> items) {
        // Appends at the current end, so the notified range starts at the old size: 5 items plus 3
        // gives the range (5, 3).
        this.insertAll(this.items.size(), items);
    }

    /**
     * Returns null both when nothing matches and when the matching element is itself null.
     */
    public T findFirst(Function1<? super T, Boolean> predicate) {
        int id = ListsUtil.Companion.findFirstIndex(this.items, predicate);
        if (id >= 0) {
            return get(id);
        }
        return null;
    }

    public int indexOf(T item) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    public void forEachIndexed(Function2<? super Integer, ? super T, Unit> function11) {
        for (int i = 0; i < this.items.size(); i++) {
            function11.invoke(i, this.items.get(i));
        }
    }

    /**
     * Sends one notifyItemChanged per replaced index, so k matches give k notifications. The
     * transformer's result is stored even if it equals the old element.
     */
    public void updateAllMatching(Function1<? super T, Boolean> predicate, Function1<? super T, ? extends T> transformer) {
        for (int i = 0; i < this.items.size(); i++) {
            if (predicate.invoke(this.items.get(i))) {
                this.items.set(i, transformer.invoke(this.items.get(i)));
                this.notifyItemChanged(i);
            }
        }
    }

    public int indexOfFirst(Function1<? super T, Boolean> predicate) {
        return ListsUtil.Companion.findFirstIndex(this.items, predicate);
    }

    /**
     * With no match, neither the list nor the observers are touched.
     */
    public void removeFirstMatch(Function1<? super T, Boolean> function1) {
        int id = ListsUtil.Companion.findFirstIndex(this.items, function1);
        if (id >= 0) {
            this.items.remove(id);
            this.notifyItemRemoved(id);
        }
    }

    public void updateFirstMatch(Function1<? super T, Boolean> predicate, Function1<? super T, ? extends T> updater) {
        int id = ListsUtil.Companion.findFirstIndex(this.items, predicate);
        if (id >= 0) {
            this.items.set(id, updater.invoke(this.items.get(id)));
            this.notifyItemChanged(id);
        }
    }

    public void setFirstMatch(Function1<? super T, Boolean> predicate, T replacement) {
        int id = ListsUtil.Companion.findFirstIndex(this.items, predicate);
        if (id >= 0) {
            this.items.set(id, replacement);
            this.notifyItemChanged(id);
        }
    }

    @Override
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    public void insert(int position, T item) {
        this.items.add(position, item);
        this.notifyItemInserted(position);
    }

    public void insertAll(int position, List<T> items) {
        this.items.addAll(position, items);
        this.notifyItemRangeInserted(position, items.size());
    }

    public void prependAll(List<T> items) {
        this.insertAll(0, items);
    }

    public void add(T item) {
        this.items.add(this.items.size(), item);
        // After the append the new item sits at size - 1, which is the position reported.
        this.notifyItemInserted(this.items.size() - 1);
    }

    public void addFirst(T item) {
        this.items.add(0, item);
        this.notifyItemInserted(0);
    }

    /**
     * Negative or past-end positions return null instead of throwing.
     */
    public T get(int position) {
        T item = null;
        if (position >= 0) {
            if (position < this.items.size()) {
                item = this.items.get(position);
            }
        }
        return item;
    }

    public void setAt(int position, T value) {
        this.items.set(position, value);
        this.notifyItemChanged(position);
    }

    /**
     * Overwrites in place. A start of 2 with 3 values writes indices 2, 3 and 4, then notifies (2,
     * 3). ArrayList.set throws once start + i reaches the size, and values written before that
     * point are never notified.
     */
    public void setRange(int start, List<T> value) {
        int i = 0;
        for (T item : value) {
            this.items.set(start + i, item);
            i++;
        }
        this.notifyItemRangeChanged(start, value.size());
    }

    public void removeRange(int start, int count) {
        // Removes at start each time because later elements shift down. A start of 1 with a count
        // of 2 drops the elements first at indices 1 and 2.
        for (int i = 0; i < count; i++) {
            this.items.remove(start);
        }
        this.notifyItemRangeRemoved(start, count);
    }

    public void swap(int first, int second) {
        // Reported as a move from first to second after the two elements trade places.
        Collections.swap(this.items, first, second);
        this.notifyItemMoved(first, second);
    }

    public void removeAt(int position) {
        this.items.remove(position);
        this.notifyItemRemoved(position);
    }

    public int getSize() {
        return this.items.size();
    }
}
