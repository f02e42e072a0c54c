package com.vk.media.ext;

/**
 * Stand-in of the output format strategy that the transcoder reads its encoder's format from; it
 * carries the settings, which the copying transcoder stand-in does not apply.
 */
public final class VideoEncoderStrategy {
    public final VideoEncoderSettings settings;

    public VideoEncoderStrategy(VideoEncoderSettings settings) {
        this.settings = settings;
    }
}
