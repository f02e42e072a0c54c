package com.vk.stories;

import com.dalsaza.lite.R;
import com.vk.core.util.AppContextHolder;

/** The texts of the story privacy screen. */
final class StoryPrivacyTexts {
    static final String header = AppContextHolder.context.getString(R.string.stories_privacy_header);

    private StoryPrivacyTexts() {
    }
}
