package com.vk.core.ui;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An app bar that draws its children in the order of a comparator of their indices. */
public class AppBarLayoutWithDrawingOrderCallback extends AppBarLayout {

    /** Orders two children by their indices: negative when lhs draws first. */
    public interface DrawingOrderComparator {
        int compare(int lhs, int rhs);

        /** The children in their own order. */
        final class Forward implements DrawingOrderComparator {
            @Override
            public int compare(int lhs, int rhs) {
                return lhs - rhs;
            }
        }
    }

    private DrawingOrderComparator comparator;

    public AppBarLayoutWithDrawingOrderCallback(Context context) {
        super(context);
    }

    public AppBarLayoutWithDrawingOrderCallback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawingOrder(DrawingOrderComparator comparator) {
        this.comparator = comparator;
        setChildrenDrawingOrderEnabled(comparator != null);
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (comparator == null) {
            return i;
        }
        List<Integer> order = new ArrayList<>(childCount);
        for (int k = 0; k < childCount; k++) {
            order.add(k);
        }
        Collections.sort(order, comparator::compare);
        return order.get(i);
    }
}
