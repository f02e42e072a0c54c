package com.vk.media.render;

import android.graphics.SurfaceTexture;

import com.vk.media.gles.EglTexture;

/** The camera's image stream: a SurfaceTexture over the render's external texture, which the camera fills. */
public class RenderTexture {
    private SurfaceTexture surfaceTexture;

    public void setTexture(EglTexture texture) {
        surfaceTexture = new SurfaceTexture(texture.getId());
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /** The time of the newest image, 0 before the first. */
    public long getTimestamp() {
        return surfaceTexture != null ? surfaceTexture.getTimestamp() : 0;
    }

    /** Latches the newest image into the texture; matrix gets its texture transform. */
    public void update(float[] matrix) {
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(matrix);
    }
}
