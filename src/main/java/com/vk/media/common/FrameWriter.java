package com.vk.media.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a frame taken from the camera as a JPEG file on a thread of its own; the callback hears of it on the main thread. */
public class FrameWriter {
    public interface Callback {
        void onPhoto(File photo);

        void onError(Throwable error);
    }

    private final Bitmap frame;
    private final File file;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FrameWriter(Bitmap frame, File file, Callback callback) {
        this.frame = frame;
        this.file = file;
        this.callback = callback;
    }

    public void start() {
        new Thread(new FrameWriterRunnable(this), "frame-writer").start();
    }

    static void runWriter(FrameWriter writer) {
        writer.write();
    }

    private void write() {
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (frame == null || !frame.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("no frame to write");
            }
        } catch (IOException e) {
            mainHandler.post(() -> callback.onError(e));
            return;
        }
        mainHandler.post(() -> callback.onPhoto(file));
    }
}
