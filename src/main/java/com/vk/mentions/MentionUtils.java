package com.vk.mentions;

import com.vk.newsfeed.posting.TextPostingContracts;

/**
 * Makes one editor's mention spans: their class and a span for a mention's "[id|name]" form, so mentions move
 * between the text and the poster.
 */
public interface MentionUtils<T extends TextPostingContracts.MentionSpan> {
    Class<T> getSpanClass();

    T createSpan(String mention);
}
