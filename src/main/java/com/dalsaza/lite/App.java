package com.dalsaza.lite;

import android.app.Application;
import android.provider.Settings;

import com.vk.analytics.eventtracking.VkTracker;
import com.vk.common.AppStateTracker;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.im.ImEngineHolder;
import com.dalsaza.lite.sync.online.OnlineServiceLifecycle;
import com.vk.api.base.ApiRequest;
import com.vk.api.internal.ApiManager;
import com.vk.api.sdk.VKApiConfig;
import com.vk.api.sdk.VKDefaultValidationHandler;
import com.vk.api.sdk.VKOkHttpProvider;
import com.vk.core.network.NetworkUserAgent;
import com.vk.core.util.AppContextHolder;
import com.vk.imageloader.VKImageLoader;

import java.util.Locale;

import io.reactivex.plugins.RxJavaPlugins;

/** The app's Application: sets up what the app's code reads from anywhere. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The manifest's application theme reaches only the activities: the app's context resolves it too.
        setTheme(R.style.AppTheme);
        AppContextHolder.context = this;
        // The calls subscribed without an error consumer report their error instead of crashing the app.
        RxJavaPlugins.setErrorHandler(VkTracker.INSTANCE::logException);
        VKAccountManager.loadFromSettings(this);
        VKApiConfig config = new VKApiConfig(this, VKApiConfig.setting(this, R.string.api_server),
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                Locale.getDefault().getLanguage(), new VKOkHttpProvider.DefaultOkHttpProvider(),
                new NetworkUserAgent().getUserAgent(), () -> VKAccountManager.getCurrent().getAccessToken(),
                new VKDefaultValidationHandler(this));
        ApiRequest.setApiManager(new ApiManager(config));
        VKImageLoader.init(this);
        registerActivityLifecycleCallbacks(AppStateTracker.INSTANCE);
        ImEngineHolder.init(this);
        registerActivityLifecycleCallbacks(new OnlineServiceLifecycle());
    }
}
