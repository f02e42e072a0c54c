package com.vk.lists;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dalsaza.lite.R;

/** The text a list shows when it has no items. */
public class DefaultEmptyView extends TextView {
    public DefaultEmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.lists_empty);
    }
}
