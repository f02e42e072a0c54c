/*
 * Presenter for a floating situational suggest: receives the suggest, its visibility and scroll
 * offsets, and shown, click and close events.
 */
package com.vk.newsfeed.items.posting.floating;

import com.vk.dto.newsfeed.SituationalSuggest;
import com.vk.mvp.BaseContract;

public interface FloatingSuggestPresenterContract extends BaseContract.Presenter {
    void onSuggestShown();

    void onScroll(int offset);

    void setSuggest(SituationalSuggest situationalSuggest);

    void setVisible(boolean visible);

    void onSuggestClick();

    void onCloseClick();
}
