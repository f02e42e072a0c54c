/*
 * Builds one clickable oval view for each entry of DrawingColors.COLORS, in the palette's order,
 * when the view is constructed. Each tap is routed to whichever listener is set at that moment.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.vk.attachpicker.drawing.DrawingColors;
import com.vk.core.util.Screen;

/** A row of round swatches of the drawing palette; a tap tells the listener the swatch's colour. */
public class ColorSelectorView extends LinearLayout {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private OnColorSelectedListener listener;

    public ColorSelectorView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int size = Screen.dp(28);
        // Each swatch takes 28 + 2 × 6 = 40 dp of the row.
        int margin = Screen.dp(6);
        for (int color : DrawingColors.COLORS) {
            ShapeDrawable swatch = new ShapeDrawable(new OvalShape());
            swatch.getPaint().setColor(color);
            View view = new View(context);
            view.setBackground(swatch);
            // The lambda reads the field at click time, so a listener set after construction still
            // hears taps; with no listener set, a tap does nothing.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(view, params);
        }
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }
}
