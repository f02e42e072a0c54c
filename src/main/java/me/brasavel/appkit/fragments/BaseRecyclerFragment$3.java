/*
 * Click listener that calls onRetryClick on the BaseRecyclerFragment it was built with, ignoring
 * which view was clicked.
 */
package me.brasavel.appkit.fragments;

import android.view.View;

class BaseRecyclerFragment$3 implements View.OnClickListener {
    final BaseRecyclerFragment fragment;

    BaseRecyclerFragment$3(BaseRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.onRetryClick();
    }
}
