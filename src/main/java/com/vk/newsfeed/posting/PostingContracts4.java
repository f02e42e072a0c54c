/*
 * Pairs two nested poster contracts by type. PosterPresenter extends BaseView typed by PosterView
 * and exposes the edit text, backgrounds, text and keyboard controls. PosterView extends
 * BasePresenter, listens for selection changes, handles text, mentions, backgrounds and previews,
 * and reaches its peer through getPosterPresenter. PosterDefaults forwards lifecycle calls and
 * fills omitted arguments, and COMPANION exposes the PosterCompanion singleton.
 */
package com.vk.newsfeed.posting;

import android.text.Editable;
import android.widget.EditText;

import com.vk.im.ui.views.RichEditText;
import com.vk.dto.newsfeed.entries.Poster;
import com.vk.mentions.MentionUtils;
import com.vk.newsfeed.posting.dto.PosterBackground;
import com.vk.newsfeed.posting.dto.PosterPreviewItem;
import com.vk.newsfeed.posting.dto.PosterSettings;
import com.vk.utils.sensors.RotationListener;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface PostingContracts4 {

    /**
     * Extends BaseView typed by PosterView, so it plays the view role, and it also receives
     * rotation events through RotationListener.
     */
    public interface PosterPresenter extends BaseView<PosterView>, RotationListener {
        EditText getEditText();

        void setTextColor(int color);

        void selectBackground(int position, boolean animate);

        void setConstants(Poster.Constants constants);

        void setText(CharSequence charSequence);

        void setHint(String str);

        void setBackgrounds(List<PosterBackground> list);

        void setPosterVisible(boolean visible, boolean animate, Function0<Unit> onEnd);

        CharSequence getText();

        void setSelection(int position);

        void setBackgroundImage(String str);

        int getSelectedBackgroundPosition();

        void scrollToBackground(int position);

        void showKeyboard();

        void hideKeyboard();

        void clearTextFocus();
    }

    /**
     * Extends BasePresenter and the rich edit text's selection listener, so it plays the presenter
     * role for the poster.
     */
    public interface PosterView extends RichEditText.OnSelectionChangedListener, BasePresenter {

        /**
         * Static helpers that take the PosterView as their first argument.
         */
        public static final class PosterDefaults {
            /**
             * onStart, onResume, onPause, onStop and onDestroy all forward unchanged to
             * BasePresenterDefaults.
             */
            public static void onStart(PosterView posterView) {
                BasePresenterDefaults.onStart((BasePresenter) posterView);
            }

            // Fills in the Kotlin default arguments marked in mask
            public static void onPosterPreviewSelected$default(PosterView posterView, PosterPreviewItem posterPreviewItem, boolean animate, int position, int mask, Object obj) {
                // Each $default helper throws on a non-null last argument, which marks an
                // unsupported super call.
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onPosterPreviewSelected");
                }
                // Bit 2 covers animate and bit 4 covers position. Mask 6 with animate false and
                // position 3 calls onPosterPreviewSelected(item, true, 0), while mask 4 keeps
                // animate false and only resets position.
                if ((mask & 2) != 0) {
                    animate = true;
                }
                if ((mask & 4) != 0) {
                    position = 0;
                }
                posterView.onPosterPreviewSelected(posterPreviewItem, animate, position);
            }

            public static void showPoster$default(PosterView posterView, boolean animate, Function0 onEnd, int mask, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showPoster");
                }
                // The bits shift down here because animate is the first parameter: bit 1 sets
                // animate to true and bit 2 sets onEnd to null.
                if ((mask & 1) != 0) {
                    animate = true;
                }
                if ((mask & 2) != 0) {
                    onEnd = (Function0) null;
                }
                posterView.showPoster(animate, onEnd);
            }

            public static void onResume(PosterView posterView) {
                BasePresenterDefaults.onResume((BasePresenter) posterView);
            }

            public static void hidePoster$default(PosterView posterView, boolean animate, Function0 onEnd, int mask, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hidePoster");
                }
                // Same defaults as showPoster: mask 3 gives hidePoster(true, null).
                if ((mask & 1) != 0) {
                    animate = true;
                }
                if ((mask & 2) != 0) {
                    onEnd = (Function0) null;
                }
                posterView.hidePoster(animate, onEnd);
            }

            public static void onPause(PosterView posterView) {
                BasePresenterDefaults.onPause((BasePresenter) posterView);
            }

            public static void onStop(PosterView posterView) {
                BasePresenterDefaults.onStop((BasePresenter) posterView);
            }

            public static void onDestroy(PosterView posterView) {
                BasePresenterDefaults.onDestroy((BasePresenter) posterView);
            }
        }

        CharSequence getText();

        void onBackgroundSelected(int position);

        void insertMention(int start, String str, boolean replace);

        /**
         * afterTextChanged, onTextChanged and beforeTextChanged share the signatures of
         * TextWatcher's callbacks, so a watcher on the edit text can forward its calls here one to
         * one.
         */
        void afterTextChanged(Editable editable);

        void setPoster(Poster poster);

        /**
         * animate and position default to true and 0 when the call goes through
         * onPosterPreviewSelected$default.
         */
        void onPosterPreviewSelected(PosterPreviewItem posterPreviewItem, boolean animate, int position);

        void setPosterSettings(PosterSettings posterSettings);

        void setText(CharSequence charSequence);

        void onTextChanged(CharSequence charSequence, int start, int before, int count);

        void insertText(String str);

        void setEnabled(boolean enabled);

        /**
         * showPoster and hidePoster default to animating with no end callback when called through
         * their $default helpers.
         */
        void showPoster(boolean animate, Function0<Unit> onEnd);

        Poster.Constants getConstants();

        void setTextColor(int color);

        void beforeTextChanged(CharSequence charSequence, int start, int count, int after);

        void hidePoster(boolean animate, Function0<Unit> onEnd);

        void onTextSizeChanged(int size);

        boolean isPosterVisible();

        Pair<PosterPreviewItem, Integer> getSelectedPosterPreview();

        int getBackgroundId();

        MentionUtils<?> getMentionUtils();

        void onPosterClick();

        PosterPresenter getPosterPresenter();

        int getMaxLength();

        void onKeyboardShown();

        void onKeyboardHidden();

        void updatePoster();

        String getPosterText();
    }

    /**
     * As an interface field it is implicitly public, static and final, and every user of the
     * contract shares it.
     */
    PosterCompanion COMPANION = PosterCompanion.INSTANCE;
}
