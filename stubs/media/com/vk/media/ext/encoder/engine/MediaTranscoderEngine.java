package com.vk.media.ext.encoder.engine;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in of the video transcoder. The real engine decodes the source with MediaCodec and encodes
 * it again in the strategy's format; MediaCodec is a device that the app doesn't rebuild. This one
 * copies the source's bytes to the output in chunks, reporting the share done after each chunk
 * (onProgress, 0 to 1) and the count of chunks written (onStepChanged), so its callers run whole.
 */
public class MediaTranscoderEngine {
    private static final int CHUNK = 64 * 1024;

    public interface TranscoderListener {
        void onProgress(double value);

        void onStepChanged(int step);
    }

    private FileDescriptor source;
    private TranscoderListener listener;

    public void setDataSource(FileDescriptor fileDescriptor) {
        this.source = fileDescriptor;
    }

    public void setProgressCallback(TranscoderListener listener) {
        this.listener = listener;
    }

    /** Writes the video to outputPath; the stand-in keeps the source's format, so formatStrategy is not read. */
    public void transcodeVideo(String outputPath, Object formatStrategy) throws IOException, InterruptedException {
        if (source == null) {
            throw new IllegalStateException("Data source is not set.");
        }
        FileInputStream in = new FileInputStream(source);
        long total = in.getChannel().size();
        long done = 0;
        int step = 0;
        byte[] buffer = new byte[CHUNK];
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            int read;
            while ((read = in.read(buffer)) > 0) {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                out.write(buffer, 0, read);
                done += read;
                if (listener != null) {
                    listener.onStepChanged(++step);
                    listener.onProgress(total > 0 ? (double) done / total : 1.0);
                }
            }
        }
    }
}
