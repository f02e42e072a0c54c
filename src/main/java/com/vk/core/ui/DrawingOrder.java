/*
 * Hands out two shared comparators for drawing order, one from DrawingOrderComparator.Forward and
 * one with the comparison inverted, reached only through the single ASCENDING instance.
 */
package com.vk.core.ui;

import com.vk.core.ui.AppBarLayoutWithDrawingOrderCallback.DrawingOrderComparator;

public final class DrawingOrder {

    static final DrawingOrder ASCENDING = new DrawingOrder();

    private static final DrawingOrderComparator FORWARD = new DrawingOrderComparator.Forward();
    private static final DrawingOrderComparator REVERSED = new DrawingOrderComparator() {
        @Override public int compare(int lhs, int rhs) {
            // Swapping the operands reverses the order, e.g. compare(1, 3) returns 2, so 3 sorts
            // before 1.
            return rhs - lhs;
        }
    };

    private DrawingOrder() { }

    public final DrawingOrderComparator forward() {
        return FORWARD;
    }

    public final DrawingOrderComparator reversed() {
        return REVERSED;
    }
}
