/*
 * Stand-in of the native animation player (libraries of GIF/animation codecs are not rebuilt): it
 * decodes only the first frame of the file, with the platform's BitmapFactory, and shows it as a
 * still animation. Same calls as the player that MediaAnimationDrawable drives.
 */
package com.vk.medianative;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

public class MediaAnimationPlayer implements Runnable {
    public interface Listener {
        void onComplete();

        void onDraw(long delay);

        void onPrepared();

        void onRedraw();
    }

    private final String path;
    private final int width;
    private final int height;
    private Listener listener;
    private Bitmap frame;
    private volatile boolean running;

    public MediaAnimationPlayer(String path, int cacheSize, boolean translucent) {
        this.path = path;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        width = Math.max(bounds.outWidth, 0);
        height = Math.max(bounds.outHeight, 0);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** On the worker thread: decodes the frame the first time, then shows it; one frame, so the animation completes. */
    @Override
    public void run() {
        if (frame == null) {
            frame = BitmapFactory.decodeFile(path);
            if (frame != null && listener != null) {
                listener.onPrepared();
            }
        }
        if (running && listener != null) {
            listener.onRedraw();
            listener.onComplete();
        }
    }

    public void draw(Canvas canvas, Rect bounds) {
        Bitmap bitmap = frame;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds, null);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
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
