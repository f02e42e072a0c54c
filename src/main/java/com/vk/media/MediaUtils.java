/*
 * Size is a mutable width and height pair printed as "WxH". Config and Preset extend it, so either
 * can stand wherever a Size is taken. Config's encoding numbers come through setters and stay 0
 * until set, while Preset's bitrate is fixed when it is built.
 */
package com.vk.media;

/** Sizes and encoding configs of the camera and its videos. */
public final class MediaUtils {
    private MediaUtils() {
    }

    public static class Size {
        private int width;
        private int height;

        /**
         * Stays 0x0 until setSize copies another size in.
         */
        public Size() {
        }

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Copies the two values rather than keeping size, so later changes to size don't reach
         * this one. A Config or Preset passed in gives only its width and height.
         */
        public void setSize(Size size) {
            width = size.width;
            height = size.height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }

    /** A frame size with the bitrates and frame rate to encode it with. */
    public static class Config extends Size {
        private int audioBitrate;
        private int audioSampleRate;
        private int videoBitrate;
        private int frameRate;

        public Config(int width, int height) {
            super(width, height);
        }

        public void setAudioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
        }

        public void setAudioSampleRate(int audioSampleRate) {
            this.audioSampleRate = audioSampleRate;
        }

        public void setVideoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
        }

        public int getVideoBitrate() {
            return videoBitrate;
        }

        public void setFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }

        @Override
        public String toString() {
            // For example, 1280x720 with video 3000000, audio 128000 at 44100 and 30 fps gives
            // "1280x720 video 3000000 audio 128000/44100 fps 30".
            return super.toString() + " video " + videoBitrate + " audio " + audioBitrate + "/" + audioSampleRate + " fps " + frameRate;
        }
    }

    /** A video size with the bitrate it is encoded with. */
    public static class Preset extends Size {
        private final int bitrate;

        public Preset(int width, int height, int bitrate) {
            super(width, height);
            this.bitrate = bitrate;
        }

        public int getBitrate() {
            return bitrate;
        }
    }
}
