package com.vk.lists;

import android.view.View;

/** Click listener of the retry control: posts the retry. */
class AbstractErrorView$1 implements View.OnClickListener {
    final AbstractErrorView errorView;

    AbstractErrorView$1(AbstractErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void onClick(View v) {
        errorView.post(new AbstractErrorView$1$1(this));
    }
}
