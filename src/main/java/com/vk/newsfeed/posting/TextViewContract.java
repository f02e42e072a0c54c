/*
 * View contract for the posting text field, exposing the EditText, text, selection, typeface,
 * size, clipboard data, focus and keyboard.
 */
package com.vk.newsfeed.posting;

import android.content.ClipData;
import android.graphics.Typeface;
import android.widget.EditText;

/**
 * View side of the text field; TextPresenterContract is its presenter type.
 */
public interface TextViewContract extends BaseView<TextPresenterContract> {

    public static final class DefaultImpls {
        // Fills in the Kotlin default arguments marked in mask
        public static void appendText$default(TextViewContract view, String str, int position, int mask, Object obj) {
            // Throws for a non-null last argument, which marks an unsupported super call.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: appendText");
            }
            // Bit 2 marks position as omitted and sets it to -1: appendText$default(view, "hi", 5,
            // 2, null) calls appendText("hi", -1).
            if ((mask & 2) != 0) {
                position = -1;
            }
            view.appendText(str, position);
        }
    }

    CharSequence getText();

    void setTextSize(float size);

    void setSelection(int position);

    void setTypeface(Typeface typeface);

    void setText(CharSequence charSequence);

    /**
     * position is -1 when appendText$default fills it in.
     */
    void appendText(String str, int position);

    void setEnabled(boolean enabled);

    ClipData getClipData();

    EditText getEditText();

    void showKeyboard();

    void hideKeyboard();

    void requestTextFocus();

    void clearTextFocus();

    int getSelectionStart();
}
