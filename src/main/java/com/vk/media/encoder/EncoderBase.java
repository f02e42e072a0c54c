package com.vk.media.encoder;

import com.vk.media.MediaEncoder;
import com.vk.media.MediaEncoder.EncoderListener;

/**
 * Base of the video encoders: holds the config and the listener, and encodes once.
 */
public abstract class EncoderBase {
    protected final EncoderListener progressListener;
    protected MediaEncoder.Config config;
    private boolean started;

    protected EncoderBase(EncoderListener listener) {
        this.progressListener = listener;
    }

    public void setConfig(MediaEncoder.Config config) {
        this.config = config;
    }

    /** Progress as a fraction of the whole, 0 to 1. */
    public abstract void reportProgress(double progress);

    /** Returns true when this encoder has already started, so a subclass doesn't start again. */
    public boolean encode() {
        return started;
    }

    protected void onEncodeStarted() {
        started = true;
        progressListener.onEncodeStarted();
    }
}
