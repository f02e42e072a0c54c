/*
 * Draws a rounded handle whose position tracks the attached list's scroll share. A touch maps the
 * finger's height on the track back to an item index. Nothing happens until attachTo supplies the
 * list.
 */
package com.vk.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.vk.core.util.Screen;

/**
 * The emoji keyboard's fast scroller: a handle on a track beside the list that shows how far the list is
 * scrolled; a touch or drag on the track scrolls the list to the same share of its items. The track starts
 * below the top padding.
 */
public class FastScroller extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int handleHeight = Screen.dp(40);
    private final RectF handle = new RectF();
    /**
     * Null until attachTo; while it is null, onDraw and onTouchEvent do nothing.
     */
    private RecyclerView list;

    public FastScroller(Context context) {
        super(context);
        paint.setColor(Color.argb(160, 128, 128, 128));
    }

    public void attachTo(RecyclerView list) {
        this.list = list;
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Redraws on each scroll so the handle follows the list.
                invalidate();
            }
        });
    }

    public void setPaddingTop(int top) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
        // Redraws so the handle moves to the new track start.
        invalidate();
    }

    /**
     * The range the handle's top can travel. With height 500, top padding 100 and handle 100, it
     * is 300. It never goes below 0.
     */
    private int trackHeight() {
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom() - handleHeight);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        if (list == null) {
            return;
        }
        int scrollable = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
        // Offset divided by range minus extent. An offset of 150 out of 300 gives 0.5, which puts
        // the top at 100 + 150. The value is 0 when nothing scrolls and capped at 1.
        float progress = scrollable <= 0 ? 0f : Math.min(1f, list.computeVerticalScrollOffset() / (float) scrollable);
        float top = getPaddingTop() + progress * trackHeight();
        handle.set(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + handleHeight);
        // A radius of half the width rounds the ends fully.
        canvas.drawRoundRect(handle, handle.width() / 2f, handle.width() / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (list == null || list.getAdapter() == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int track = trackHeight();
            // Subtracting half the handle keeps the finger at the handle's centre.
            float progress = track == 0 ? 0f : (event.getY() - getPaddingTop() - handleHeight / 2f) / track;
            progress = Math.max(0f, Math.min(1f, progress));
            // Maps progress to round(progress × (count − 1)); for example, 0.5 of 101 items gives
            // item 50.
            int count = list.getAdapter().getItemCount();
            if (count > 0) {
                ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(Math.round(progress * (count - 1)), 0);
            }
            invalidate();
        }
        // Returns true so the view keeps receiving the gesture's move events.
        return true;
    }
}
