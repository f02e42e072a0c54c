package com.vk.imageloader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/** An image view that loads its picture by url through the app's image loader. */
public class VKImageView extends SimpleDraweeView {
    public VKImageView(Context context) {
        super(context);
    }

    public VKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VKImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the image at url; null or empty shows only the placeholder. */
    public void load(String url) {
        setImageURI(url);
    }

    /** Shows the image at url, which is meant for the given size. */
    public void loadWithSize(String url, com.vk.imageloader.ImageSize size) {
        load(url);
    }

    /** Shows a drawable of the app. */
    public void loadResource(int resId) {
        setActualImageResource(resId);
    }

    public void setPlaceholderImage(android.graphics.drawable.Drawable drawable) {
        getHierarchy().setPlaceholderImage(drawable);
    }

    public void setPlaceholderImage(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    public void clear() {
        setController(null);
    }
}
