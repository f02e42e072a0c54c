/*
 * Checks that a StringPreference reads its default until set, writes to the shared preferences
 * under its own key, and that setting null removes the key.
 */
package com.vk.core.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringPreferenceTest {
    @Test
    public void storesUnderTheKeyAndNullRemovesIt() {
        SharedPreferences prefs = Preference.defaultPrefs();
        StringPreference pref = new StringPreference(prefs, "name", "none");
        assertEquals("none", pref.getValue());
        pref.setValue("kate");
        assertEquals("kate", prefs.getString("name", null));
        // A fresh instance over the same key reads the stored value rather than its default, so
        // the value lives in the preferences, not in the object.
        assertEquals("kate", new StringPreference(prefs, "name", "none").getValue());
        pref.setValue(null);
        assertFalse(prefs.contains("name"));
    }
}
