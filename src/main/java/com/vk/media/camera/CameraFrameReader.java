/*
 * Holds the latest camera preview frame in one reusable buffer, optionally runs it through the
 * native mask processor, and hands it to a listener. processFrame copies the bytes in and packs
 * the mirror flag, size, rotation and timestamp into a parameter array for the native call. It
 * then reads back the size, rotation and timestamp the processor may have changed, marks the frame
 * ready or not, and offers it to the listener. Setters, reset, setFrame and the body of
 * processFrame all synchronize on one lock.
 */
package com.vk.media.camera;

import android.util.Log;

import com.vk.media.camera.CameraRenderBase.FrameListener;
import com.vk.media.camera.CameraRenderBase.FrameSource;
import com.vk.media.camera.CameraSource.SourceListener;
import com.vk.media.b.Frame.FrameBuffer;
import com.vk.media.render.RenderTexture;
import com.vk.medianative.MediaMasks;

public class CameraFrameReader implements FrameSource, SourceListener {
    private final Object lock = new Object();
    private final RenderTexture renderTexture;
    private final FrameBuffer frameBuffer = new FrameBuffer();

    /**
     * Parameters exchanged with the native processor: slot 0 is the mirror flag (1 or 0), 1 and 2
     * are width and height, 3 is rotation and 4 is the timestamp; slots 1 to 4 are read back after
     * the call.
     */
    private final long[] processorParams = new long[6];

    private FrameListener listener;

    private boolean mirrored = false;
    private boolean formatLogged = false;
    private boolean enabled = false;

    public CameraFrameReader(RenderTexture texture) {
        renderTexture = texture;
        // Frame copying stays on unless CameraUtils reports copying as disabled.
        frameBuffer.frame.setCopyEnabled(!CameraUtils.isCopyDisabled());
    }

    @Override
    public void setListener(FrameListener listener) {
        synchronized (lock) {
            this.listener = listener;
        }
    }

    public void setEnabled(boolean enabled) {
        synchronized (lock) {
            this.enabled = enabled;
        }
    }

    @Override
    public boolean isEnabled() {
        synchronized (lock) {
            return enabled;
        }
    }

    public void setMirrored(boolean mirrored) {
        synchronized (lock) {
            this.mirrored = mirrored;
        }
    }

    @Override
    public void reset() {
        synchronized (lock) {
            frameBuffer.frame.clear();
            formatLogged = false;
        }
    }

    /**
     * Copies the current frame into the caller's buffer while holding the shared lock, so the copy
     * cannot interleave with the updates in processFrame.
     */
    public void setFrame(FrameBuffer frame) {
        synchronized (lock) {
            frameBuffer.frame.copyTo(frame.frame);
        }
    }

    @Override
    public void processFrame(byte[] data, int width, int height, int rotation) {
        if (data == null || !enabled) {
            return;
        }

        synchronized (lock) {
            frameBuffer.frame.setSize(width, height);
            frameBuffer.frame.setData(data);

            long timestamp = renderTexture.getTimestamp();
            // A zero texture timestamp means none is available, so the monotonic System.nanoTime
            // clock is used instead.
            timestamp = timestamp != 0 ? timestamp : System.nanoTime();
            processorParams[0] = mirrored ? 1 : 0;
            processorParams[1] = width;
            processorParams[2] = height;
            processorParams[3] = rotation;
            processorParams[4] = timestamp;

            // Short-circuits: when media is unsupported, the native call is skipped and processed
            // stays false.
            boolean processed = MediaMasks.isMediaSupported() && MediaMasks.nativeProcessorDo(frameBuffer.frame.getBuffer().array(), processorParams);

            // the native processor may change these values
            int outWidth = (int) processorParams[1];
            int outHeight = (int) processorParams[2];
            rotation = (int) processorParams[3];
            timestamp = processorParams[4];

            frameBuffer.frame.setProcessedSize(outWidth, outHeight);
            // An unmirrored frame is always ready; a mirrored one is ready only if native
            // processing succeeded.
            frameBuffer.frame.setReady(!mirrored || processed);
            frameBuffer.frame.setTimestamp(timestamp);
            frameBuffer.frame.setRotation(rotation);

            // Logs the input-to-output size once, and again only after reset clears formatLogged.
            if (!formatLogged && mirrored && processed) {
                formatLogged = true;
                Log.d(CameraFrameReader.class.getSimpleName(), "frame format: " + width + "x" + height + " -> " + outWidth + "x" + outHeight);
            }

            if (listener != null) {
                listener.offerFrame(frameBuffer);
            }
        }
    }
}
