package com.vk.im.ui.components.viewcontrollers.msg_list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A part of a message's bubble that shows one attach: it makes its view once and is bound per row. */
public abstract class MsgPartHolderBase {

    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    public abstract void bind(MsgPartHolderBindArgs data);

    /** What every part shares: its view is shown once bound. */
    protected void bindCommon(MsgPartHolderBindArgs data, View view) {
        view.setVisibility(View.VISIBLE);
    }
}
