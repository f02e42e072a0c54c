package com.dalsaza.lite.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsaza.lite.R;
import com.dalsaza.lite.im.ImEngineHolder;
import com.vk.api.sdk.VKApiConfig;
import com.vk.auth.api.VKAccount;
import com.vk.core.util.AppContextHolder;

/**
 * The current account, kept in the app's preferences. The app has no sign-in screen: the account
 * comes from the local settings api_user_id and api_access_token (string resources, overridden by
 * system properties of the same names), beside api_server that names the API server.
 */
public final class VKAccountManager {
    private static final String PREFS = "account";

    private VKAccountManager() {
    }

    /** Stores the account that the local settings name. */
    public static void loadFromSettings(Context context) {
        prefs().edit()
                .putInt("uid", Integer.parseInt(VKApiConfig.setting(context, R.string.api_user_id)))
                .putString("access_token", VKApiConfig.setting(context, R.string.api_access_token))
                .apply();
    }

    public static VKAccount getCurrent() {
        SharedPreferences prefs = prefs();
        return new VKAccount(prefs.getInt("uid", 0), prefs.getString("access_token", ""));
    }

    /** Forgets the account, after the messages engine has cleared its jobs and store. */
    public static void logout() {
        ImEngineHolder.logout();
        prefs().edit().clear().apply();
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
