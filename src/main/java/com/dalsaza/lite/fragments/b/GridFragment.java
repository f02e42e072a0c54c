/*
 * Base fragment that shows a paged recycler list as a grid whose column count follows the list's
 * width. The adapter comes from createGridAdapter on first use and also serves as the span sizer,
 * so each item's span is asked of it together with the current span count. The span count starts
 * at 1 and is set from getColumnCount only after a global layout reports a changed list width.
 * List padding and the card decoration are rebuilt from screenWidthDp when the activity is created
 * and on each configuration change.
 */
package com.dalsaza.lite.fragments.b;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalsaza.lite.functions.IntFIntInt;
import com.dalsaza.lite.fragments.VKRecyclerFragment;
import com.dalsaza.lite.ui.CardItemDecorator;

import me.brasavel.appkit.utils.V;

public abstract class GridFragment<T> extends VKRecyclerFragment<T>
{
    /**
     * Created on the first getAdapter call and reused after that; the same object is also stored
     * in spanSizer.
     */
    private GridAdapter<?> adapter;

    /**
     * Null until getAdapter runs; while it is null, every item takes exactly one span.
     */
    private IntFIntInt spanSizer;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * At most one layout listener is registered at a time, because scheduleGridLayout removes any
     * earlier one before adding its own.
     */
    private ViewTreeObserver.OnGlobalLayoutListener pendingLayoutListener;

    public GridFragment(int pageSize)
    {
        super(pageSize);
    }

    @Override
    public void onViewCreated(View view, Bundle icicle)
    {
        super.onViewCreated(view, icicle);
        list.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        updateGridSizing();
    }

    protected final GridLayoutManager createGridLayoutManager()
    {
        // Starts with one column; scheduleGridLayout sets the real count once the list has been
        // laid out at a new width.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int i)
            {
                if (spanSizer == null)
                {
                    return 1;
                }

                // Passes the layout manager's current span count, so the answer follows any later
                // setSpanCount call.
                return spanSizer.apply(i, layoutManager.getSpanCount());
            }
        });

        return layoutManager;
    }

    protected GridAdapter<?> getAdapter()
    {
        if (adapter == null)
        {
            adapter = createGridAdapter();
            // The adapter doubles as the span sizer, which requires GridAdapter to be an
            // IntFIntInt.
            spanSizer = adapter;
        }
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager()
    {
        return createGridLayoutManager();
    }

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter()
    {
        return (RecyclerView.Adapter) getAdapter();
    }

    protected abstract GridAdapter<?> createGridAdapter();

    protected abstract int getColumnCount();

    public void updateItemDecoration()
    {
        // Removing the previous decoration first keeps repeated calls from stacking insets.
        if (itemDecoration != null)
            list.removeItemDecoration(itemDecoration);
        itemDecoration = createItemDecoration();
        if (itemDecoration != null)
            list.addItemDecoration(itemDecoration);
    }

    public void updateGridSizing()
    {
        scheduleGridLayout(false);
    }

    protected CardItemDecorator createItemDecoration()
    {
        CardItemDecorator decor = new CardItemDecorator(list, !isTablet);

        int pad = 0;
        int padx = 0;

        // At 1000dp wide, pad is dp(12) and vpad is dp(12) + dp(8); below 480dp both horizontal
        // and bottom pad are 0 and vpad is dp(8).
        if (screenWidthDp >= 600)
            pad = V.dp(12);
        else if (screenWidthDp >= 480)
            pad = V.dp(8);

        int vpad = pad + V.dp(8);

        // At 1000dp, (1000 - 840 - 84) / 2 = 38, so padx is dp(38) before pad is added; at exactly
        // 924dp the result 0 is raised to 16.
        if (screenWidthDp >= 924)
            padx = V.dp(Math.max(16, (screenWidthDp - 840 - 84) / 2));

        padx += pad;
        // The list takes the side margin plus pad horizontally, while the decorator takes only
        // pad.
        list.setPadding(padx, vpad, padx, pad);
        decor.setPadding(pad, vpad, pad, pad);

        return decor;
    }

    @Override
    public void onActivityCreated(Bundle icicle)
    {
        super.onActivityCreated(icicle);
        updateItemDecoration();
    }

    public void scheduleGridLayout(boolean update)
    {
        // The width read now is the reference; layouts that keep this width leave the listener
        // waiting and the span count unchanged.
        int w = list.getWidth();

        if (pendingLayoutListener != null)
            list.getViewTreeObserver().removeOnGlobalLayoutListener(pendingLayoutListener);

        pendingLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // wait until the list has been laid out with a new width
                if (list.getWidth() == w) return;
                list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                pendingLayoutListener = null;

                ((GridLayoutManager) list.getLayoutManager()).setSpanCount(getColumnCount());
                // Only callers passing true rebind every item; updateGridSizing passes false.
                if (update)
                    list.getAdapter().notifyDataSetChanged();
            }
        };
        list.getViewTreeObserver().addOnGlobalLayoutListener(pendingLayoutListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Decoration and padding are rebuilt first, then a new column count is scheduled for the
        // next width change.
        updateItemDecoration();
        updateGridSizing();
    }
}
