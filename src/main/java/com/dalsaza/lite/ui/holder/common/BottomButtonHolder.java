package com.dalsaza.lite.ui.holder.common;

import android.view.ViewGroup;

/** A section's closing button; its item is the text and what a tap runs. */
public class BottomButtonHolder extends RowHolder<BottomButtonHolder.Button> {
    public static class Button {
        final CharSequence text;
        final Runnable action;

        public Button(CharSequence text, Runnable action) {
            this.text = text;
            this.action = action;
        }
    }

    public BottomButtonHolder(ViewGroup parent) {
        super(parent);
        itemView.setOnClickListener(v -> item.action.run());
    }

    @Override
    public void bindData(Button button) {
        show(null, button.text, null);
    }
}
