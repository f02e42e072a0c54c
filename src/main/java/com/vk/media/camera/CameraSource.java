package com.vk.media.camera;

import android.hardware.Camera;

import com.vk.media.MediaUtils.Size;
import com.vk.media.camera.CameraManager.CameraInfo;

import java.util.List;

/**
 * The frames of an opened camera's preview: each one goes, on the source's own thread, to the frame
 * reader and to the listener.
 */
public class CameraSource {

    public interface SourceListener {
        /** A preview frame (NV21) of width x height. */
        void processFrame(byte[] data, int width, int height, int rotation);
    }

    /** Owns the camera's preview callback while the source is open; runs on the source's thread. */
    static final class SourceOwner {
        private final CameraSource source;
        private final CameraSourceHandler handler;
        private volatile boolean started = true;
        private SourceListener listener;
        private Camera camera;
        private Size previewSize = new Size();

        SourceOwner(CameraSource source) {
            this.source = source;
            handler = new CameraSourceHandler(this);
        }

        static Size getPreviewSize(SourceOwner owner) {
            return owner.previewSize;
        }

        boolean isStarted() {
            return started;
        }

        /** Takes the camera's frames at the source's frame rate where the camera has it. */
        void setCamera(CameraInfo info) {
            camera = info.getCamera();
            Camera.Parameters parameters = camera.getParameters();
            List<Integer> rates = parameters.getSupportedPreviewFrameRates();
            int rate = Math.round(source.frameRate);
            if (rates != null && rates.contains(rate)) {
                parameters.setPreviewFrameRate(rate);
                camera.setParameters(parameters);
            }
            Camera.Size size = parameters.getPreviewSize();
            previewSize = new Size(size.width, size.height);
            camera.setPreviewCallback((data, taken) -> handler.sendFrame(data));
        }

        void setListener(SourceListener listener) {
            this.listener = listener;
        }

        void onFrame(byte[] data, int width, int height, int rotation) {
            CameraFrameReader reader = source.frameReader;
            if (reader != null) {
                reader.processFrame(data, width, height, rotation);
            }
            if (listener != null) {
                listener.processFrame(data, width, height, rotation);
            }
        }

        void release() {
            started = false;
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera = null;
            }
        }
    }

    private final float frameRate;
    private volatile CameraFrameReader frameReader;
    private SourceOwner owner;
    private SourceListener listener;

    public CameraSource(float frameRate) {
        this.frameRate = frameRate;
    }

    public void setFrameReader(CameraFrameReader reader) {
        frameReader = reader;
    }

    /** Takes the frames of info's camera from now on, instead of the previous camera's. */
    public void open(CameraInfo info) {
        close();
        owner = new SourceOwner(this);
        owner.handler.sendListener(listener);
        owner.handler.sendCameraInfo(info);
    }

    public void setListener(SourceListener listener) {
        this.listener = listener;
        if (owner != null) {
            owner.handler.sendListener(listener);
        }
    }

    public void close() {
        if (owner != null) {
            owner.handler.release();
            owner = null;
        }
    }
}
