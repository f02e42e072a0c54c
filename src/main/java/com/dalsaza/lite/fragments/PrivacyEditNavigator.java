/*
 * Builds arguments for opening PrivacyEditFragment, with the setting to edit stored under
 * "setting".
 */
package com.dalsaza.lite.fragments;

import com.vk.navigation.Navigator;
import com.dalsaza.lite.data.PrivacySetting;

public class PrivacyEditNavigator extends Navigator
{
    public PrivacyEditNavigator()
    {
        super(PrivacyEditFragment.class);
    }

    public PrivacyEditNavigator setSetting(PrivacySetting setting)
    {
        // Stores a new PrivacySetting built from the argument, not the caller's object itself.
        this.args.putParcelable("setting", new PrivacySetting(setting));
        return this;
    }
}
