/*
 * Merges several adapters into one list, shown one after another in the order they were added. A
 * merged position is mapped to a part and a local position by walking the parts and subtracting
 * each one's current item count. View types are created in getItemViewType as indexes into the
 * types list and turned back into (part, type) pairs in onCreateViewHolder, so a type must be
 * asked for before its holder is created. An observer on each part forwards that part's changes,
 * shifted by the total count of the parts before it.
 */
package me.brasavel.appkit.utils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after another in one list. Each view type of a part is kept apart as
 * the index of its (part, type) pair, whatever the type's value, and the parts' changes reach the
 * list at their merged positions.
 */
public class MergeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The order of this list sets the merged positions: a part's rows begin after every row of the
     * parts before it.
     */
    private final List<RecyclerView.Adapter> adapters = new ArrayList<>();
    /** The merged view types: each one's part and the part's own type. */
    private final List<int[]> types = new ArrayList<>();

    /** Adds the adapter after the ones already there. */
    public void addAdapter(final RecyclerView.Adapter adapter) {
        adapters.add(adapter);
        // The offset is computed when each change arrives, from the counts the earlier parts have
        // at that moment, so later growth of an earlier part moves this part's positions too.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(offsetOf(adapter) + start, count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(offsetOf(adapter) + start, count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(offsetOf(adapter) + start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(offsetOf(adapter) + start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // Both ends of the move are shifted by the same offset: with a first part of 3
                // rows, a move in the second part from 2 to 5 is sent as 8 from 5.
                int offset = offsetOf(adapter);
                for (int i = 0; i < count; i++) {
                    notifyItemMoved(offset + from + i, offset + to + i);
                }
            }
        });
        // A new part can hold rows that are not shown yet, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /**
     * Sums the counts of the parts before adapter; an adapter that is not in the list gets the
     * total of all parts.
     */
    private int offsetOf(RecyclerView.Adapter adapter) {
        int offset = 0;
        for (RecyclerView.Adapter a : adapters) {
            if (a == adapter) {
                break;
            }
            offset += a.getItemCount();
        }
        return offset;
    }

    /** The index of the part that holds position; position becomes its place in the part in local[0]. */
    protected int partAt(int position, int[] local) {
        // Example: with parts of 3 and 4 rows, position 5 is not below 3, becomes 2, and is below
        // 4, so part 1 is returned with local[0] = 2.
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < count) {
                local[0] = position;
                return i;
            }
            position -= count;
        }
        // The message holds the position left after every part's count was taken off, not the
        // position passed in.
        throw new IndexOutOfBoundsException("position " + position + " past the end");
    }

    public int getAdapterCount() {
        return adapters.size();
    }

    public RecyclerView.Adapter getAdapter(int index) {
        return adapters.get(index);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter a : adapters) {
            count += a.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] local = new int[1];
        int part = partAt(position, local);
        int type = adapters.get(part).getItemViewType(local[0]);
        // Pairs are only ever added, so each one keeps its index: part 0 type 0 and part 1 type 0
        // become merged types 0 and 1, even though both parts use type 0.
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i)[0] == part && types.get(i)[1] == type) {
                return i;
            }
        }
        types.add(new int[]{part, type});
        return types.size() - 1;
    }

    @Override
    public long getItemId(int position) {
        int[] local = new int[1];
        int part = partAt(position, local);
        return adapters.get(part).getItemId(local[0]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is an index that getItemViewType gave out earlier, so the holder comes from the
        // same part that will bind it.
        int[] type = types.get(viewType);
        return adapters.get(type[0]).onCreateViewHolder(parent, type[1]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] local = new int[1];
        int part = partAt(position, local);
        adapters.get(part).onBindViewHolder(holder, local[0]);
    }
}
