/*
 * Launches the app's start screen and checks that MainActivity opens with the manifest's AppTheme,
 * a showing action bar titled with the app name, and that name among the texts of its window.
 */
package com.dalsaza.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherOpensMainActivityWithThemeAndTitle() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) StartScreen.launch();

        assertTrue(activity instanceof MainActivity);
        // The theme is read from the activity's manifest entry through the package manager, not
        // from the running activity.
        assertEquals(R.style.AppTheme, activity.getPackageManager()
                .getActivityInfo(activity.getComponentName(), 0).getThemeResource());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        StringBuilder texts = new StringBuilder();
        StartScreen.collectTexts(activity.getWindow().getDecorView(), texts);
        // The text is looked for among the window's views as well as in the action bar's title
        // property.
        assertTrue(texts.toString().contains(activity.getString(R.string.app_name)));
    }
}
