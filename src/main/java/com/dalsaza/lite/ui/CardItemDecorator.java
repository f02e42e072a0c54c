package com.dalsaza.lite.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.ui.adapters.CardMergeAdapter;
import com.dalsaza.lite.ui.recyclerview.Provider;

/**
 * Draws each row of a list on a white card, the padding apart; full-width cards (phones) have
 * square corners.
 */
public class CardItemDecorator extends RecyclerView.ItemDecoration {
    private final RecyclerView list;
    private final boolean fullWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF card = new RectF();
    private int left;
    private int top;
    private int right;
    private int bottom;
    private final Provider provider;
    private int listDivider;
    private int sectionDivider;
    private int firstSectionDivider;
    private int lastSectionDivider;

    public CardItemDecorator(RecyclerView list, boolean fullWidth) {
        this(list, null, fullWidth);
    }

    /** The provider's block types tell the rows apart for applyOffsets. */
    public CardItemDecorator(RecyclerView list, Provider provider, boolean fullWidth) {
        this.list = list;
        this.fullWidth = fullWidth;
        this.provider = provider;
        paint.setColor(0xffffffff);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getTopPadding() {
        return top;
    }

    /**
     * The gaps above rows, told apart by the provider's block types: listDivider within a block,
     * sectionDivider where the block changes, firstSectionDivider above the first row; the last row
     * has lastSectionDivider below it.
     */
    public void setOffsets(int listDivider, int sectionDivider, int firstSectionDivider, int lastSectionDivider) {
        this.listDivider = listDivider;
        this.sectionDivider = sectionDivider;
        this.firstSectionDivider = firstSectionDivider;
        this.lastSectionDivider = lastSectionDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(fullWidth ? 0 : left, top, fullWidth ? 0 : right, bottom);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            applyOffsets(outRect, position);
        }
    }

    /** Adds a row's own offsets to those of every row. */
    public void applyOffsets(Rect rect, int position) {
        if (provider == null) {
            return;
        }
        if (provider instanceof CardMergeAdapter) {
            // A row that begins a card has the gap above it; the first card's top may be taken off.
            if ((((CardMergeAdapter) provider).getCardFlags(position) & CardMergeAdapter.FLAG_TOP) != 0) {
                rect.top += position == 0 ? firstSectionDivider : sectionDivider;
            } else {
                rect.top += listDivider;
            }
        } else if (position == 0) {
            rect.top += firstSectionDivider;
        } else {
            rect.top += provider.getBlockType(position) != provider.getBlockType(position - 1) ? sectionDivider : listDivider;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter != null && position == adapter.getItemCount() - 1) {
            rect.bottom += lastSectionDivider;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        float radius = fullWidth ? 0 : right;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            card.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            c.drawRoundRect(card, radius, radius, paint);
        }
    }
}
