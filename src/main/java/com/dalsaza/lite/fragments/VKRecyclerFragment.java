package com.dalsaza.lite.fragments;

import me.brasavel.appkit.fragments.BaseRecyclerFragment;

/** The app's paged list screens: appkit's recycler fragment on the app's screen stack. */
public abstract class VKRecyclerFragment<T> extends BaseRecyclerFragment<T> {
    public VKRecyclerFragment(int pageSize) {
        super(pageSize);
    }
}
