package com.vk.im.ui.a;

import android.app.Activity;
import android.content.Context;

import com.vk.im.engine.models.attaches.Attach;
import com.vk.im.engine.models.attaches.AttachDoc;

/**
 * The app's openers for what a message carries: an attachment, a document, a link.
 */
public interface ImBridge {
    void openAttach(Context context, Attach attach);

    void openDoc(Activity activity, AttachDoc doc);

    void openLink(Context context, String link);
}
