package com.vk.attachpicker.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vk.attachpicker.e.a.AllInOneFilter;

/**
 * Stand-in of the photo editor's GL preview (a GL ES texture view with the filter renderer), a
 * device that the app doesn't rebuild: requestRender draws the photo through the producer's
 * filter onto a Bitmap (AllInOneFilter) and shows it, fitted into the view.
 */
public class FilterPreviewView extends ImageView {
    private final Bitmap source;
    private FilterProducer producer;

    public FilterPreviewView(Context context, Bitmap source) {
        super(context);
        this.source = source;
        setScaleType(ScaleType.FIT_CENTER);
        setImageBitmap(source);
    }

    public void setFilterProducer(FilterProducer producer) {
        this.producer = producer;
    }

    public AllInOneFilter getFilter() {
        return producer == null ? null : producer.getFilter();
    }

    public void requestRender() {
        AllInOneFilter filter = getFilter();
        setImageBitmap(filter == null ? source : filter.apply(source));
    }
}
