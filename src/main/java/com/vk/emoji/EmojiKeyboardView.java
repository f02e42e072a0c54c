/*
 * Builds the keyboard's views once in the constructor. A vertical column holds the recent row
 * above the grid, and the fast scroller lies over the grid's end edge. Grid cells and recent cells
 * come from the same cell factory, so a tap on either goes through onEmojiClick. That method tells
 * the listener, reorders the recent row and, on the first tap, slides the scroller's track down.
 */
package com.vk.emoji;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Property;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vdurmont.emoji.EmojiManager;
import com.vk.core.util.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji keyboard: every emoji of the emoji table in a grid, a tap hands its code to the listener. The
 * recently chosen ones ride in a row above the grid (newest first, one row's worth); the fast scroller
 * beside the grid moves through it, and once the row shows, its track slides down below the row.
 */
public class EmojiKeyboardView extends FrameLayout {
    /**
     * Sets both the grid's span count and the most cells the recent row keeps.
     */
    static final int COLUMNS = 8;
    /**
     * Lets ObjectAnimator animate the scroller's top padding, and with it the start of its track.
     */
    private static final Property<FastScroller, Integer> PADDING_TOP = new PaddingTopProperty(Integer.class, "paddingTop");

    /**
     * Feeds the grid's adapter. It is filled once from EmojiManager.getAll() with each emoji's
     * base code; no tone variants are added here.
     */
    private final List<String> emojis = new ArrayList<>();
    private final LinearLayout recentRow;
    private final FastScroller scroller;
    /**
     * Sets the grid cell height, the recent row's height and cell width, and the scroller's final
     * top padding.
     */
    private final int rowHeight = Screen.dp(40);
    /**
     * Starts as the empty listener, so onEmojiClick can call it without a null check.
     */
    private EmojiKeyboardListener listener = EmojiKeyboardListener.EMPTY_LISTENER;

    public EmojiKeyboardView(Context context) {
        super(context);
        for (com.vdurmont.emoji.Emoji emoji : EmojiManager.getAll()) {
            emojis.add(emoji.getUnicode());
        }
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        recentRow = new LinearLayout(context);
        // Takes no space until the first tap makes it visible.
        recentRow.setVisibility(GONE);
        column.addView(recentRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(cell(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight))) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(emojis.get(position));
            }

            @Override
            public int getItemCount() {
                return emojis.size();
            }
        });
        // A height of 0 with weight 1 gives the grid all the height the recent row leaves.
        column.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(column);
        scroller = new FastScroller(context);
        // Added after the column, so it is drawn over the grid, 16dp wide at the end edge.
        addView(scroller, new LayoutParams(Screen.dp(16), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        // GridLayoutManager extends LinearLayoutManager, which the scroller's touch handling casts
        // to.
        scroller.attachTo(grid);
    }

    public void setListener(EmojiKeyboardListener listener) {
        this.listener = listener == null ? EmojiKeyboardListener.EMPTY_LISTENER : listener;
    }

    private TextView cell(ViewGroup.LayoutParams params) {
        TextView cell = new TextView(getContext());
        cell.setLayoutParams(params);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // Reads the cell's current text at tap time, so a recycled grid cell reports the emoji it
        // is bound to now.
        cell.setOnClickListener(v -> onEmojiClick(((TextView) v).getText().toString()));
        return cell;
    }

    private void onEmojiClick(String emoji) {
        listener.onEmojiSelected(emoji);
        // Walks backwards so removeViewAt does not shift the indices still to visit. Any earlier
        // copy is dropped, so each emoji appears once.
        for (int i = recentRow.getChildCount() - 1; i >= 0; i--) {
            if (emoji.contentEquals(((TextView) recentRow.getChildAt(i)).getText())) {
                recentRow.removeViewAt(i);
            }
        }
        TextView recent = cell(new LinearLayout.LayoutParams(rowHeight, rowHeight));
        recent.setText(emoji);
        // Index 0 holds the newest emoji.
        recentRow.addView(recent, 0);
        // With 8 cells, a new tap makes 9; index 8, the oldest, is removed.
        if (recentRow.getChildCount() > COLUMNS) {
            recentRow.removeViewAt(COLUMNS);
        }
        // Only the first tap shows the row and animates the padding from its current value to
        // rowHeight.
        if (recentRow.getVisibility() != VISIBLE) {
            recentRow.setVisibility(VISIBLE);
            ObjectAnimator.ofInt(scroller, PADDING_TOP, scroller.getPaddingTop(), rowHeight).start();
        }
    }
}
