/*
 * View contract for a strip of poster previews: it adds, replaces, updates and clears items,
 * scrolls to one, and toggles visibility, loading, error and progress. Its presenter type is
 * PresenterContract.
 */
package com.vk.newsfeed.posting;

import com.vk.newsfeed.posting.dto.PosterPreviewItem;

import java.util.List;

public interface PosterPreviewsViewContract extends BaseView<PresenterContract> {

    public static final class DefaultImpls {
        // Fills in the Kotlin default arguments marked in mask
        public static void scrollPosterPreviewItemToPosition$default(PosterPreviewsViewContract view, int position, boolean smooth, int mask, Object obj) {
            // Rejects super calls, which are marked by a non-null last argument.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: scrollPosterPreviewItemToPosition");
            }
            // Bit 2 marks smooth as omitted: mask 2 turns a call for position 4 into a smooth
            // scroll to 4.
            if ((mask & 2) != 0) {
                smooth = true;
            }
            view.scrollPosterPreviewItemToPosition(position, smooth);
        }
    }

    void showPosterPreviews();

    /**
     * smooth defaults to true when it is supplied through the $default helper.
     */
    void scrollPosterPreviewItemToPosition(int position, boolean smooth);

    void addPosterPreviewItem(PosterPreviewItem posterPreviewItem);

    void setPosterPreviewItems(List<PosterPreviewItem> list);

    void setPosterPreviewsVisible(boolean visible);

    void hidePosterPreviews();

    void updatePosterPreviewItem(PosterPreviewItem posterPreviewItem);

    void setLoading(boolean loading);

    void clearPosterPreviewItems();

    void setErrorVisible(boolean visible);

    void showProgress();

    void hideProgress();

    void expand();

    void collapse();

    void resetSelection();
}
