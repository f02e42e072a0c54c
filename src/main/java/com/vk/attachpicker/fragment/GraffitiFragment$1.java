/*
 * Click handler that opens the graffiti drawing screen for a result, passing the fragment's avatar
 * and title as intent extras when they are set.
 */
package com.vk.attachpicker.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.vk.attachpicker.GraffitiActivity;

class GraffitiFragment$1 implements OnClickListener {
    final GraffitiFragment fragment;

    GraffitiFragment$1(GraffitiFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), GraffitiActivity.class);
        // Extras are added only when non-null, so the activity must cope when either one is
        // absent.
        if (GraffitiFragment.getAvatar(this.fragment) != null) {
            intent.putExtra("graffiti_avatar", GraffitiFragment.getAvatar(this.fragment));
        }
        if (GraffitiFragment.getTitle(this.fragment) != null) {
            intent.putExtra("graffiti_title", GraffitiFragment.getTitle(this.fragment));
        }
        // Request code 150 identifies this result when it returns to the fragment.
        this.fragment.startActivityForResult(intent, 150);
    }
}
