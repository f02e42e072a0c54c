/*
 * Supplies an Activity class, and opens either an attachment or a URL string within a Context.
 */
package com.vk.im.ui.a;

import android.app.Activity;
import android.content.Context;

import com.vk.im.engine.models.attaches.Attach;

public interface ImBridge8 {
    Class<? extends Activity> getActivityClass();

    void openAttach(Context context, Attach attach);

    void openUrl(Context context, String url);
}
