/*
 * Presenter contract for the posting text field: text edits and mentions, paste, length limits,
 * link checks, focus and keyboard control, and selection changes from a RichEditText. DefaultImpls
 * forwards pause, stop and destroy to BasePresenterDefaults.
 */
package com.vk.newsfeed.posting;

import android.text.Editable;

import com.vk.im.ui.views.RichEditText;
import com.vk.mentions.MentionFormatter;
import com.vk.mentions.MentionUtils;

public interface TextPresenterContract extends RichEditText.OnSelectionChangedListener, BasePresenter {

    public static final class DefaultImpls {
        /**
         * Each helper passes the presenter straight to BasePresenterDefaults.
         */
        public static void onPause(TextPresenterContract presenter) {
            BasePresenterDefaults.onPause(presenter);
        }

        public static void onStop(TextPresenterContract presenter) {
            BasePresenterDefaults.onStop((BasePresenter) presenter);
        }

        public static void onDestroy(TextPresenterContract presenter) {
            BasePresenterDefaults.onDestroy((BasePresenter) presenter);
        }
    }

    CharSequence getText();

    void setMaxLength(int length);

    /**
     * Has the same signature as PosterView.insertMention, so one mention helper can drive either
     * contract.
     */
    void insertMention(int start, String str, boolean replace);

    /**
     * The three text callbacks share TextWatcher's signatures, so a watcher on the field can
     * forward to them directly.
     */
    void afterTextChanged(Editable editable);

    void setMentionFormatter(MentionFormatter mentionFormatter);

    void setText(CharSequence charSequence);

    void onTextChanged(CharSequence charSequence, int start, int before, int count);

    void insertText(String str);

    void setEnabled(boolean enabled);

    void beforeTextChanged(CharSequence charSequence, int start, int count, int after);

    void setFocused(boolean focused);

    boolean isEmpty();

    MentionUtils<?> getMentionUtils();

    void onTextClick();

    void onPasteClick();

    void showKeyboard();

    void hideKeyboard();

    void clearText();

    void updateTextSize();

    int getTextLength();

    void onLinkRemoved();

    void checkLinks();

    boolean hasLinks();

    String getPlainText();

    void onFocusLost();

    boolean isTextTooLong();
}
