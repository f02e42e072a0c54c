package com.vk.media.ext;

/**
 * Stand-in (with the transcoder stand-in of this folder) of the video encoder's output settings: the
 * longest side of the picture and the bitrate that a MediaCodec encoder would be given.
 */
public final class VideoEncoderSettings {
    public final int maxSide;
    public final int bitrate;

    public VideoEncoderSettings(int maxSide, int bitrate) {
        this.maxSide = maxSide;
        this.bitrate = bitrate;
    }
}
