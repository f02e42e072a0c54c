package com.vk.media.gles;

import android.graphics.SurfaceTexture;

/**
 * Stand-in of the app's EGL window surface on a view's SurfaceTexture (EGL and GL ES are a device,
 * not rebuilt): it keeps the texture and sizes its buffers; presenting a frame does nothing.
 */
public class EglSurface {
    private SurfaceTexture surfaceTexture;

    public void create(SurfaceTexture texture) {
        surfaceTexture = texture;
    }

    public void release() {
        surfaceTexture = null;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setSize(int width, int height) {
        if (surfaceTexture != null) {
            surfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    /** Presents the drawn frame. */
    public void swapBuffers() {
    }
}
