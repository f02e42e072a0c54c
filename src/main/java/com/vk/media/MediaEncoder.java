package com.vk.media;

import java.io.File;

/**
 * What a video encoder reads and writes, and the listener that hears its progress.
 */
public final class MediaEncoder {

    private MediaEncoder() {
    }

    public interface EncoderListener {
        /** Progress in percent, 0 to 100. */
        void onProgress(int percent);

        void onFrameProgress(int frames);

        void onEncodeStarted();
    }

    /** The source video's path and the file that the encoded video goes to. */
    public static class Config {
        private final String input;
        private final File outputFile;

        public Config(String input, File outputFile) {
            this.input = input;
            this.outputFile = outputFile;
        }

        public String getInput() {
            return input;
        }

        public File getOutputFile() {
            return outputFile;
        }
    }
}
