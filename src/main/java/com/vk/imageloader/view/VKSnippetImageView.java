package com.vk.imageloader.view;

import android.content.Context;
import android.util.AttributeSet;

/** A snippet's picture; its type names the snippet's shape. */
public class VKSnippetImageView extends VKImageView {
    private int type;

    public VKSnippetImageView(Context context) {
        super(context);
    }

    public VKSnippetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }
}
