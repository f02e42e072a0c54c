/*
 * Overrides measurement so that, once a positive ratio is set, the view takes the offered width
 * and a height of width times ratio, shrunk to fit a bounded height while keeping the ratio.
 */
package com.dalsaza.lite.gifs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image as wide as it may be, its height following the image's ratio (height over width). */
public class ClippingImageView extends ImageView {
    /**
     * Stays 0 until set, and the view then measures as a plain ImageView.
     */
    private float imageRatio;

    public ClippingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageRatio(float ratio) {
        this.imageRatio = ratio;
        // The new ratio takes effect on the next measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.round(width * imageRatio);
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            // For example, width 1000 and ratio 0.75 give 750. Under a bounded height of 600, the
            // size becomes round(600 / 0.75) = 800 by 600.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > maxHeight) {
                width = Math.round(maxHeight / imageRatio);
                height = maxHeight;
            }
            setMeasuredDimension(width, height);
        }
    }
}
