/*
 * Dialog click callback that forwards every button press to Camera1View.handleDialogClick for the
 * view captured at construction.
 */
package com.vk.camera.camera1;

import android.content.DialogInterface;

class Camera1ViewClickListener implements DialogInterface.OnClickListener {
    final Camera1View view;

    Camera1ViewClickListener(Camera1View camera1View) {
        this.view = camera1View;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the pressed button index are not passed on; null goes as the second
        // argument.
        Camera1View.handleDialogClick(this.view, null);
    }
}
