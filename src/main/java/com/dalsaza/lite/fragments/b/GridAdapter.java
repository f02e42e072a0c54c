package com.dalsaza.lite.fragments.b;

import com.dalsaza.lite.functions.IntFIntInt;

/**
 * The adapter of a GridFragment: it tells how many of the grid's columns (spanCount) the item at a
 * position takes, for example a section header the whole row.
 */
public interface GridAdapter<T> extends IntFIntInt {
    /** apply(position, spanCount): the span size of the item at position. */
    @Override
    int apply(int position, int spanCount);
}
