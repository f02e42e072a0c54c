package com.dalsaza.lite.ui.adapters;

import android.support.v7.widget.RecyclerView;

import com.dalsaza.lite.ui.recyclerview.Provider;
import com.vk.lists.Clearable;

import me.brasavel.appkit.utils.MergeRecyclerAdapter;

/**
 * Shows several adapters one after another as cards: a part's rows of one block type (its Provider's;
 * a part that is none is one block) make a card. getCardFlags marks the rows that begin one, which
 * CardItemDecorator reads.
 */
public class CardMergeAdapter extends MergeRecyclerAdapter implements Clearable, Provider {
    /** The row begins a card (the gap above it). */
    public static final int FLAG_TOP = 2;
    private static final int TYPES = 1000;

    public CardMergeAdapter(RecyclerView.Adapter... adapters) {
        for (RecyclerView.Adapter adapter : adapters) {
            addAdapter(adapter);
        }
    }

    public int getTotalItemCount() {
        return getItemCount();
    }

    /** The row's place in its own part. */
    public int getLocalPosition(int position) {
        int[] local = new int[1];
        partAt(position, local);
        return local[0];
    }

    /** The part's index with the part's own block type of the row (the rows of one card share it); -1 past the parts. */
    @Override
    public int getBlockType(int position) {
        if (position >= getItemCount()) {
            return -1; // the list's footer
        }
        int[] local = new int[1];
        int index = partAt(position, local);
        RecyclerView.Adapter part = getAdapter(index);
        return index * TYPES + (part instanceof Provider ? ((Provider) part).getBlockType(local[0]) : 0);
    }

    public int getCardFlags(int position) {
        return position == 0 || getBlockType(position - 1) != getBlockType(position) ? FLAG_TOP : 0;
    }

    @Override
    public void clear() {
        for (int i = 0; i < getAdapterCount(); i++) {
            if (getAdapter(i) instanceof Clearable) {
                ((Clearable) getAdapter(i)).clear();
            }
        }
    }
}
