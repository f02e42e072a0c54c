package com.vk.medianative;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Stand-in of the native animation player (a native decoder, not rebuilt): it decodes the file's
 * first frame with BitmapFactory, reports it prepared and draws that frame; it plays no further
 * frames.
 */
public class MediaAnimationPlayer implements Runnable {
    public interface Listener {
        void onComplete();

        void onDraw(long delay);

        void onPrepared();

        void onRedraw();
    }

    private final String path;
    private Bitmap frame;
    private Listener listener;
    private boolean running;

    public MediaAnimationPlayer(String path, int cacheSize, boolean translucent) {
        this.path = path;
        this.frame = BitmapFactory.decodeFile(path);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** One step of playback: the only frame is shown, and playback is complete. */
    @Override
    public void run() {
        if (listener != null) {
            if (frame != null) {
                listener.onPrepared();
                listener.onRedraw();
            }
            listener.onComplete();
        }
    }

    public void draw(Canvas canvas, Rect bounds) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, bounds, null);
        }
    }

    public int getWidth() {
        return frame != null ? frame.getWidth() : 0;
    }

    public int getHeight() {
        return frame != null ? frame.getHeight() : 0;
    }

    public int getPosition() {
        return 0;
    }

    public Bitmap getRenderingBitmap() {
        return frame;
    }

    public boolean isReady() {
        return frame != null;
    }

    public boolean isRunning() {
        return running;
    }

    public String getPath() {
        return path;
    }

    public void recycle() {
        frame = null;
    }

    public void seek(int position) {
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
