package com.vk.attachpicker.f;

import android.view.View;

/** The viewer's "Edit": opens the editor on the shown entry. */
class ViewerScreen$16 implements View.OnClickListener {
    final ViewerScreen viewer;

    ViewerScreen$16(ViewerScreen viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        new ViewerScreen$16$2(this, this.viewer.entry).run();
    }
}
