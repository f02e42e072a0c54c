/*
 * Click listener that opens the stories filter list screen from the story settings activity,
 * building a fresh navigator on each click.
 */
package com.vk.stories;

import android.view.View;

class OpenFilterListListener implements View.OnClickListener {
    final StorySettingsActivity activity;

    OpenFilterListListener(StorySettingsActivity storySettingsActivity) {
        this.activity = storySettingsActivity;
    }

    @Override
    public void onClick(View view) {
        new StoriesFilterNavigator().open(this.activity);
    }
}
