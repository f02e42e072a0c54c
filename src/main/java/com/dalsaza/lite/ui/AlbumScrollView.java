package com.dalsaza.lite.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A scroll view that keeps the measure specs of its last measure for its children to size by. */
public class AlbumScrollView extends ScrollView {
    public int widthMeasureSpec;
    public int heightMeasureSpec;

    public AlbumScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
