/*
 * Image view that takes its size from the AlbumScrollView two levels up and draws clipped to its
 * padded area. onMeasure makes the view square when the available height is below the width.
 * Otherwise it adds equal top and bottom padding so the content area is as high as it is wide.
 * onDraw logs, rather than propagates, exceptions thrown by the parent class's drawing.
 */
package com.dalsaza.lite.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.vk.imageloader.view.VKImageView;
import com.dalsaza.lite.utils.L;

public class AudioSquareImageView extends VKImageView {
    private Rect clipRect;
    private int origPaddingBottom;
    // -1 until the original paddings have been captured
    private int origPaddingLeft = -1;
    private int origPaddingRight;
    private int origPaddingTop;

    public AudioSquareImageView(Context context) {
        super(context);
        this.clipRect = new Rect();
    }

    public AudioSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clipRect = new Rect();
    }

    public AudioSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.clipRect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        this.clipRect.left = getPaddingLeft();
        this.clipRect.top = getPaddingTop();
        this.clipRect.right = getWidth() - getPaddingRight();
        this.clipRect.bottom = getHeight() - getPaddingBottom();
        // Clipping to the padding box keeps the image inside the area that onMeasure's centering
        // padding leaves.
        canvas.clipRect(this.clipRect);
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            L.warn(e, new Object[0]);
        }
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view must sit exactly two levels below an AlbumScrollView; any other grandparent
        // makes this cast throw ClassCastException.
        AlbumScrollView scrollView = (AlbumScrollView) getParent().getParent();
        // wSize is the scroll view's available height minus its first child's top padding, and
        // hSize is the scroll view's width.
        int wSize = View.MeasureSpec.getSize(scrollView.heightMeasureSpec) - scrollView.getChildAt(0).getPaddingTop();
        int hSize = View.MeasureSpec.getSize(scrollView.widthMeasureSpec);
        if (this.origPaddingLeft == -1) {
            this.origPaddingLeft = getPaddingLeft();
            this.origPaddingRight = getPaddingRight();
            this.origPaddingTop = getPaddingTop();
            this.origPaddingBottom = getPaddingBottom();
        }
        int vPadding = 0;
        // Example: wSize 1000 and hSize 600 with zero original padding give a 600 by 1000 view
        // with 200 extra padding at top and bottom, leaving a 600 by 600 area for the image.
        if (wSize < hSize) {
            setMeasuredDimension(wSize, wSize);
        } else {
            setMeasuredDimension(hSize, wSize);
            // center the image vertically
            vPadding = (wSize - hSize) / 2;
        }
        setPadding(this.origPaddingLeft, this.origPaddingTop + vPadding, this.origPaddingRight, this.origPaddingBottom + vPadding);
    }
}
