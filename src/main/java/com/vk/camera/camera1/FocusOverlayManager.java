package com.vk.camera.camera1;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;

import java.util.Collections;

/**
 * Tap to focus: focuses the camera on the tapped area and goes back to continuous focus after
 * RESET_DELAY ms.
 */
public class FocusOverlayManager {
    static final int RESET_DELAY = 3000;
    private static final int AREA_SIZE = 100;

    private final FocusOverlayHandler handler = new FocusOverlayHandler(this, Looper.getMainLooper());
    private Camera camera;
    private boolean focusing;

    public void setCamera(Camera camera) {
        this.camera = camera;
        handler.removeMessages(0);
        focusing = false;
    }

    public boolean isFocusing() {
        return focusing;
    }

    /** Focuses on (x, y) of a view of the given size. */
    public void onTap(float x, float y, int width, int height) {
        if (camera == null || width == 0 || height == 0) {
            return;
        }
        // Camera areas run from -1000 to 1000 on both axes.
        int centerX = (int) (x / width * 2000) - 1000;
        int centerY = (int) (y / height * 2000) - 1000;
        Rect area = new Rect(clamp(centerX - AREA_SIZE), clamp(centerY - AREA_SIZE), clamp(centerX + AREA_SIZE), clamp(centerY + AREA_SIZE));
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(parameters);
        }
        focusing = true;
        camera.autoFocus(null);
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, RESET_DELAY);
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    private void resetFocus() {
        focusing = false;
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    static void handleFocusMessage(FocusOverlayManager manager) {
        manager.resetFocus();
    }
}
