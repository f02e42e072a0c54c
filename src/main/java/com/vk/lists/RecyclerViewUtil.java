/*
 * Each call reads the list's current layout manager, so a swapped layout is followed.
 * GridLayoutManager extends LinearLayoutManager, so grids also get real positions.
 */
package com.vk.lists;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** Positions of a linear list's visible rows (RecyclerView.NO_POSITION without a linear layout). */
public final class RecyclerViewUtil {
    private RecyclerViewUtil() {
    }

    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // A list with no layout manager fails the instanceof test too, and yields NO_POSITION.
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : RecyclerView.NO_POSITION;
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findLastVisibleItemPosition() : RecyclerView.NO_POSITION;
    }
}
