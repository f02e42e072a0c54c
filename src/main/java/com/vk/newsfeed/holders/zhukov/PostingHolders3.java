/*
 * Holder contract for a selected position, author visibility, enabled state and an index range.
 */
package com.vk.newsfeed.holders.zhukov;

public interface PostingHolders3 {
    int getSelectedPosition();

    void setAuthorVisible(boolean visible);

    void setEnabled(boolean enabled);

    void setRange(int start, int end);
}
