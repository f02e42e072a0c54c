/*
 * Broadcast receiver that reloads the owning file picker's list each time a broadcast arrives. For
 * a media-unmounted action the reload is posted with a delay instead of being run at once.
 */
package com.dalsaza.lite.fragments.l;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsaza.lite.ViewUtils;
import com.dalsaza.lite.utils.L;

class FilePickerFragment$1 extends BroadcastReceiver {

    final FilePickerFragment fragment;

    FilePickerFragment$1(FilePickerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        StringBuilder builder = new StringBuilder();
        builder.append("Receive ");
        builder.append(intent);
        L.debug(new Object[]{"vk", builder.toString()});
        // The reload is wrapped in a Runnable so the same work can either be posted for later or
        // run now.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                FilePickerFragment.reloadFiles(FilePickerFragment$1.this.fragment);
            }
        };
        // On unmount the reload waits 1000 ms via ViewUtils.postDelayed. Every other action
        // reloads right away on the receiving thread.
        if("android.intent.action.MEDIA_UNMOUNTED".equals(intent.getAction())) {
            ViewUtils.postDelayed(runnable, 1000L);
            return;
        }

        runnable.run();
    }
}
