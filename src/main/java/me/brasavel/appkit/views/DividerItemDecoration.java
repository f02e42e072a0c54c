package me.brasavel.appkit.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider under each row that its {@link Provider} lets have one (every row when
 * there is none), and keeps the divider's height of room for it.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /** Says which rows get a divider. */
    public interface Provider {
        boolean hasDivider(int position);
    }

    private final Drawable divider;
    private Provider provider;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    /** A decoration with the context theme's list divider. */
    public static DividerItemDecoration fromTheme(Context context) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable drawable = ta.getDrawable(0);
        ta.recycle();
        return new DividerItemDecoration(drawable);
    }

    /** Sets which rows get a divider; returns this. */
    public DividerItemDecoration setProvider(Provider provider) {
        this.provider = provider;
        return this;
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        return divider != null && position != RecyclerView.NO_POSITION && (provider == null || provider.hasDivider(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent, view) ? divider.getIntrinsicHeight() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, child)) {
                int top = child.getBottom() + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
                divider.draw(c);
            }
        }
    }
}
