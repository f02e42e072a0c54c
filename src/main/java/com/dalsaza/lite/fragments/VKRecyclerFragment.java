package com.dalsaza.lite.fragments;

import android.os.Bundle;

import com.vk.core.util.Screen;

import me.brasavel.appkit.fragments.BaseRecyclerFragment;

/**
 * The app's paged list screens: appkit's recycler fragment on the app's screen stack, knowing
 * whether it runs on a tablet and how wide the screen is (dp) to lay its rows out.
 */
public abstract class VKRecyclerFragment<T> extends BaseRecyclerFragment<T> {
    protected boolean isTablet;
    protected int screenWidthDp;

    public VKRecyclerFragment(int pageSize) {
        super(pageSize);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = Screen.isTablet(getActivity());
        screenWidthDp = getResources().getConfiguration().screenWidthDp;
    }
}
