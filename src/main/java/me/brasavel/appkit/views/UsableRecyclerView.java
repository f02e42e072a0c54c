package me.brasavel.appkit.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView whose rows take clicks: a row's holder that is a {@link Clickable} hears the click of its
 * item view in onClick(), while its isClickable() allows it.
 */
public class UsableRecyclerView extends RecyclerView {

    /** A holder that takes its row's clicks. */
    public interface Clickable {
        /** The row was clicked. */
        void onClick();

        /** Whether the row takes clicks now. */
        default boolean isClickable() {
            return true;
        }
    }

    /** The rows' holder. */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    /** The adapter of the list's rows. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    }

    public UsableRecyclerView(Context context) {
        super(context);
    }

    public UsableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof Clickable) {
            final Clickable clickable = (Clickable) holder;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable.isClickable()) {
                        clickable.onClick();
                    }
                }
            });
        }
    }
}
