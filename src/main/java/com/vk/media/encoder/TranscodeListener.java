/*
 * Passes each of the transcoder's two callbacks straight through to one Encoder18Api: the progress
 * value goes on unchanged, and a step number goes to reportFrameProgress.
 */
package com.vk.media.encoder;

import com.vk.media.ext.encoder.engine.MediaTranscoderEngine;

/**
 * Hands the transcoder's progress on to its encoder.
 */
class TranscodeListener implements MediaTranscoderEngine.TranscoderListener {
    private final Encoder18Api encoder;

    TranscodeListener(Encoder18Api encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onProgress(double value) {
        encoder.reportProgress(value);
    }

    @Override
    public void onStepChanged(int step) {
        encoder.reportFrameProgress(step);
    }
}
