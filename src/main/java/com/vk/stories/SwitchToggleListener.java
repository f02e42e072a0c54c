/*
 * Click listener that flips a switch and pushes the new checked state to the shared live video
 * controller.
 */
package com.vk.stories;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.dalsaza.lite.live.controller.LiveVideoController;

class SwitchToggleListener implements View.OnClickListener {
    final SwitchCompat switchView;
    final StorySettingsActivity activity;

    SwitchToggleListener(StorySettingsActivity storySettingsActivity, SwitchCompat switchCompat) {
        this.activity = storySettingsActivity;
        this.switchView = switchCompat;
    }

    @Override
    public void onClick(View view) {
        this.switchView.setChecked(!this.switchView.isChecked());
        // The switch is read after toggling, so the controller gets the new state; for example, an
        // unchecked switch becomes checked and setEnabled(true) is called.
        LiveVideoController.getInstance().setEnabled(this.switchView.isChecked());
    }
}
