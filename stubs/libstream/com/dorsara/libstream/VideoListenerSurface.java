package com.dorsara.libstream;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Stand-in of the streaming SDK's surface video input: a Surface that the camera can draw into,
 * backed by a texture that nothing encodes.
 */
public class VideoListenerSurface {
    private SurfaceTexture texture = new SurfaceTexture(0);
    private Surface surface = new Surface(texture);
    private Streamer.VideoEncoder encoder;

    public VideoListenerSurface(Object streamSession, Object captureConfig) {
    }

    public void setEncoder(Streamer.VideoEncoder encoder) {
        this.encoder = encoder;
    }

    public Surface getSurface() {
        return surface;
    }

    public void stop() {
        if (surface != null) {
            surface.release();
            texture.release();
            surface = null;
        }
    }
}
