/*
 * Transcodes the configured input file into the output file with MediaTranscoderEngine and reports
 * progress through the listener. encode transcodes only when the base encode returns false, and
 * calls onEncodeStarted only when transcoding returns without throwing. On any failure the partial
 * output file is deleted and false is returned.
 */
package com.vk.media.encoder;

import android.annotation.TargetApi;
import android.util.Log;

import com.vk.media.MediaEncoder.EncoderListener;
import com.vk.media.ext.encoder.engine.MediaTranscoderEngine;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Encoder for API 18 and above
 */
@TargetApi(18)
public class Encoder18Api extends EncoderBase {
    private static final String TAG = "e";
    private MediaTranscoderEngine transcoder = new MediaTranscoderEngine();
    private TranscodeListener transcodeListener = new TranscodeListener(this);
    private String outputPath;

    public Encoder18Api(EncoderListener listener) {
        super(listener);
    }

    /**
     * The path is cleared only when a file was actually deleted; if none exists it is kept.
     */
    private void deleteOutput() {
        if (outputPath != null) {
            File outputFile = new File(outputPath);
            if (outputFile.exists()) {
                outputFile.delete();
                outputPath = null;
            }
        }
    }

    @Override
    public void reportProgress(final double progress) {
        // Converts a fraction to a percentage, e.g. 0.456 gives 45 after truncation; zero or
        // negative progress reports 0.
        progressListener.onProgress(progress > 0 ? (int) (progress * 100.0) : 0);
    }

    public void reportFrameProgress(final int frames) {
        progressListener.onFrameProgress(frames);
    }

    @Override
    public boolean encode() {
        boolean status = false;
        // When the base encode returns true, no transcoding happens, status stays false and
        // onEncodeStarted is not called.
        if (!super.encode()) {
            FileInputStream src = null;
            try {
                src = new FileInputStream(config.getInput());
                FileDescriptor srcFileDescriptor = src.getFD();

                transcoder.setProgressCallback(transcodeListener);
                transcoder.setDataSource(srcFileDescriptor);
                outputPath = config.getOutputFile().getAbsolutePath();
                transcoder.transcodeVideo(outputPath, null);
                // the stream is closed once transcoding returns
                status = true;
            } catch (IOException e) {
                if (src != null) {
                    try {
                        src.close();
                    } catch (IOException closeError) {
                        // Do nothing.
                    }
                }
                // An I/O failure and any other Throwable both leave status false and remove the
                // partial output.
                deleteOutput();
            } catch (Throwable e) {
                Log.e(TAG, "Fatal error while encoding, this might be invalid format or bug in engine or Android.", e);
                deleteOutput();
            } finally {
                // The input stream is closed on every path, with close errors ignored.
                if (src != null) {
                    try {
                        src.close();
                    } catch (IOException closeError) {
                        // Do nothing.
                    }
                }
            }
        }
        if (status) {
            onEncodeStarted();
        }
        return status;
    }
}
