/*
 * Gives the market and games rows one shared layout and one show method that fills or hides the
 * image, title and subtitle, so a subclass only picks the three values in bindData.
 */
package com.dalsaza.lite.ui.holder.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.vk.imageloader.view.VKImageView;

/** A row of the market's lists: an image, a title and a subtitle, each shown only when it is set. */
public abstract class RowHolder<T> extends RecyclerHolder<T> {
    protected final VKImageView image;
    protected final TextView title;
    protected final TextView subtitle;

    public RowHolder(ViewGroup parent) {
        super(R.layout.market_row, parent);
        image = itemView.findViewById(R.id.market_image);
        title = itemView.findViewById(R.id.market_title);
        subtitle = itemView.findViewById(R.id.market_subtitle);
    }

    /**
     * Same lookups as the other constructor, for rows built from a Context without a parent.
     */
    public RowHolder(Context context) {
        super(R.layout.market_row, context);
        image = itemView.findViewById(R.id.market_image);
        title = itemView.findViewById(R.id.market_title);
        subtitle = itemView.findViewById(R.id.market_subtitle);
    }

    /**
     * A null value hides its view, so show(null, "Title", null) leaves only the title visible. The
     * image loads only for a non-null URL, while both texts are set even when null, so a reused
     * row drops its old text.
     */
    protected void show(String imageUrl, CharSequence titleText, CharSequence subtitleText) {
        image.setVisibility(imageUrl != null ? View.VISIBLE : View.GONE);
        if (imageUrl != null) {
            image.load(imageUrl);
        }
        title.setText(titleText);
        title.setVisibility(titleText != null ? View.VISIBLE : View.GONE);
        subtitle.setText(subtitleText);
        subtitle.setVisibility(subtitleText != null ? View.VISIBLE : View.GONE);
    }
}
