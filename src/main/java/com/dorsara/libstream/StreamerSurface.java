package com.dorsara.libstream;

import android.annotation.TargetApi;
import android.util.Log;
import android.view.Surface;

@TargetApi(18)
public class StreamerSurface extends Streamer {

    private VideoListenerSurface videoListener = null;

    protected StreamerSurface(int networkOptions) {
        initialize(networkOptions);
    }

    @Override
    public void release2() {
        // Clearing the listener after the base release makes getSurface() return null from then
        // on.
        super.release2();
        videoListener = null;
    }

    /**
     * Starts video capture through a surface-based video listener.
     * Does nothing if capture has already been started.
     */
    public void startVideoCapture() {
        Log.d("StreamerSurface", "startVideoCapture");
        // Repeated calls keep the existing listener and its surface.
        if (videoListener != null) {
            return;
        }
        if (streamSession == null) {
            throw new IllegalStateException("After release(), the streamer is no longer available");
        }
        if (videoEncoder == null) {
            // The encoder is built lazily and kept on the inherited field.
            videoEncoder = buildVideoEncoder();
            if (videoEncoder == null) {
                // no VideoEncoder is available, e.g. for an audio-only streamer
                throw new RuntimeException("VideoEncoder is null, check if streamer was built with AUDIO_ONLY mode");
            }
        }
        videoListener = new VideoListenerSurface(streamSession, captureConfig);
        videoListener.setEncoder(videoEncoder);
        // Also publish the listener through the inherited field.
        currentVideoListener = videoListener;
    }

    /**
     * @return the Surface to be used as a video source, or null if video capture has not been started
     */
    public Surface getSurface() {
        Surface oSurface = null;
        if (videoListener != null) {
            oSurface = videoListener.getSurface();
        }
        return oSurface;
    }

    public void stopVideoCapture() {
        if (videoListener != null) {
            videoListener.stop();
            videoListener = null;
        }
    }
}
