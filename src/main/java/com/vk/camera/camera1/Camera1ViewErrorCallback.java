/*
 * Camera error callback that logs each reported error code through L.e, prefixed with "camera
 * error: ", and takes no other action.
 */
package com.vk.camera.camera1;

import android.hardware.Camera;

import com.dalsaza.lite.utils.L;

class Camera1ViewErrorCallback implements Camera.ErrorCallback {
    final Camera1View view;

    Camera1ViewErrorCallback(Camera1View camera1View) {
        this.view = camera1View;
    }

    public void onError(int error, Camera camera) {
        L.e(new Object[]{"camera error: " + error});
    }
}
