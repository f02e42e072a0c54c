package com.dorsara.libstream;

/**
 * Stand-in of the closed streaming SDK's streamer (the SDK, its encoders and its streaming server
 * are not rebuilt): it holds a session from initialize until release2 and builds a video encoder
 * that encodes nothing, so that StreamerSurface runs.
 */
public class Streamer {
    protected Object streamSession;
    protected Object captureConfig;
    protected VideoEncoder videoEncoder;
    protected VideoListenerSurface currentVideoListener;

    protected void initialize(int networkOptions) {
        streamSession = new Object();
        captureConfig = new Object();
    }

    public void release2() {
        if (currentVideoListener != null) {
            currentVideoListener.stop();
        }
        currentVideoListener = null;
        videoEncoder = null;
        streamSession = null;
    }

    protected VideoEncoder buildVideoEncoder() {
        return new VideoEncoder();
    }

    /** Stand-in of the SDK's video encoder: takes the frames and sends nothing. */
    public static class VideoEncoder {
    }
}
