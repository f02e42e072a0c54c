package com.vk.media.camera;

import android.util.Log;

import com.vk.media.MediaUtils.Size;
import com.vk.media.camera.CameraRenderBase.FrameListener;
import com.vk.media.camera.CameraRenderBase.FrameSource;
import com.vk.media.b.Frame;
import com.vk.media.b.Frame.FrameBuffer;
import com.vk.media.gles.EglDrawable;
import com.vk.media.gles.EglTexture;

public abstract class CameraDrawable extends EglDrawable {

    private static final String TAG = "a";

    /**
     * number of frames skipped from the camera after a reset
     */
    private static final int COUNT_SKIP_FRAMES = 24;

    public abstract long drawFrame(Frame buffer, float[] texMatrix, Flip flip);

    private final FrameHolder frameHolder = new FrameHolder();
    protected int rotation = 0;

    /**
     * source of camera frames
     */
    protected FrameSource source;
    /**
     * enable draw only if source is defined
     */
    protected boolean enabled = false;
    /**
     * preview size config
     */
    protected Size previewConfig = new Size();
    protected int skippedFrames = 0;
    protected long lastFrameTime = 0;

    public CameraDrawable(EglTexture texture) {
        super(texture);
    }

    public Frame takeFrame() {
        // Returns null while no source is set, even if a frame is still held.
        return enabled ? frameHolder.takeFrame() : null;
    }

    public void setPreviewConfig(Size config) {
        previewConfig = config;
    }

    public void setSource(FrameSource source, boolean flipHorisontically) {
        if (source == null) {
            reset();
            this.enabled = false;
            return;
        }

        this.enabled = true;
        // The second flip flag is true when the source is disabled.
        getTexture().setFlip(flipHorisontically, !source.isEnabled());

        // Holdback is switched off only for the first source ever attached. reset() sets it back
        // to zero, so a later source is held back.
        if (this.source == null) {
            skippedFrames = COUNT_SKIP_FRAMES;
        }

        this.source = source;
        source.setListener(frameHolder);
    }

    /**
     * @return true if the frame may be drawn; after a reset frames are held back
     * until the frame time changes or the skip count is reached
     */
    protected boolean shouldSkipFrame(Frame frame) {
        // Frames with no source, a wrong size or an invalid state return false.
        if (enabled && source != null && frame != null && (frame.ignoresSize() || frame.matchesSize(previewConfig))) {
            if (frame.isValid()) {
                if (skippedFrames < COUNT_SKIP_FRAMES) {
                    ++skippedFrames;
                    Log.v(TAG, "skip frame " + skippedFrames + " frame " + frame.toString());
                    // After a reset the first frame only records its timestamp. Frames with that
                    // same timestamp keep returning false, up to 24 of them. The first frame with
                    // a different timestamp ends the holdback at once.
                    if (lastFrameTime > 0 && lastFrameTime != frame.getTimestamp()) {
                        skippedFrames = COUNT_SKIP_FRAMES;
                        return true;
                    }
                    lastFrameTime = frame.getTimestamp();
                    return false;
                }
                return true;
            }
        }

        return false;
    }

    public void reset() {
        if (source != null) {
            source.reset();
        }
        frameHolder.release();
        skippedFrames = 0;
        lastFrameTime = 0;
    }

    /**
     * Double buffer. The producer swaps into frameA under the lock. The consumer moves it to
     * frameB only when a new frame is pending, so the latest frame wins and older ones are
     * dropped.
     */
    private static class FrameHolder implements FrameListener {
        private final Object lock = new Object();

        private final FrameBuffer frameA = new FrameBuffer();
        private final FrameBuffer frameB = new FrameBuffer();
        private boolean hasPending = false;

        public Frame takeFrame() {
            synchronized (lock) {
                if (hasPending) {
                    frameA.swap(frameB);
                    hasPending = false;
                }
            }

            // Repeats the last taken frame when none is pending; null until a buffer holds data.
            return frameB.frame.getBuffer() != null ? frameB.frame : null;
        }

        @Override
        public void offerFrame(FrameBuffer frame) {
            synchronized (lock) {
                hasPending = true;
                // Swapping hands the caller back the previous contents of frameA instead of
                // copying the frame.
                frameA.swap(frame);
            }
        }

        public void release() {
            frameA.frame.clear();
            frameB.frame.clear();
        }
    }
}
