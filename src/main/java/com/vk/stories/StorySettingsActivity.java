/*
 * Builds the settings screen in code as three padded rows in a vertical layout. The filter row
 * hands its click to OpenFilterListListener. The privacy row opens StoryPrivacySettingsFragment
 * with a PrivacySetting for "stories". The live row wraps the switch, and the row's click listener
 * is given the switch.
 */
package com.vk.stories;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vk.core.util.Screen;
import com.vk.navigation.Navigator;
import com.dalsaza.lite.data.PrivacySetting;
import com.dalsaza.lite.R;
import com.dalsaza.lite.live.controller.LiveVideoController;

/**
 * The story settings: the filter list of hidden authors, who can see the stories (the privacy
 * screen) and the live videos switch.
 */
public class StorySettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.stories_settings);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp, applied to all four sides of every row.
        int padding = Screen.dp(16);

        TextView filterRow = new TextView(this);
        filterRow.setId(R.id.stories_settings_filter);
        filterRow.setText(R.string.stories_filter_list);
        filterRow.setPadding(padding, padding, padding, padding);
        filterRow.setOnClickListener(new OpenFilterListListener(this));
        root.addView(filterRow);

        TextView privacyRow = new TextView(this);
        privacyRow.setId(R.id.stories_settings_privacy);
        privacyRow.setText(R.string.stories_privacy);
        privacyRow.setPadding(padding, padding, padding, padding);
        privacyRow.setOnClickListener(v -> {
            Bundle args = new Bundle();
            // The fragment reads it under the key "setting". It carries the key "stories", the
            // row's title, null and the privacy_values choices.
            args.putParcelable("setting", new PrivacySetting("stories", getString(R.string.stories_privacy), null,
                    getResources().getStringArray(R.array.privacy_values)));
            new Navigator(StoryPrivacySettingsFragment.class, args).open(this);
        });
        root.addView(privacyRow);

        SwitchCompat liveSwitch = new SwitchCompat(this);
        liveSwitch.setText(R.string.stories_live_videos);
        // The switch starts from the controller's current state each time the screen is created.
        liveSwitch.setChecked(LiveVideoController.getInstance().isEnabled());
        // The row takes the click and flips the switch, which takes no touches of its own.
        liveSwitch.setClickable(false);
        liveSwitch.setFocusable(false);
        FrameLayout liveRow = new FrameLayout(this);
        // Carries the id that the click goes to, since the switch itself is not clickable.
        liveRow.setId(R.id.stories_settings_live);
        liveRow.setPadding(padding, padding, padding, padding);
        liveRow.addView(liveSwitch);
        liveRow.setOnClickListener(new SwitchToggleListener(this, liveSwitch));
        root.addView(liveRow);
        setContentView(root);
    }
}
