/*
 * A camera is opened by id, given its preview size and output texture, and started previewing. It
 * comes back paired with its id, and the caller owns it from then on.
 */
package com.vk.media.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.vk.media.MediaUtils.Size;

import java.io.IOException;

/** Opens the device's cameras. */
public final class CameraManager {
    private CameraManager() {
    }

    /** An opened camera with its id. */
    public static class CameraInfo {
        private final int id;
        private final Camera camera;

        CameraInfo(int id, Camera camera) {
            this.id = id;
            this.camera = camera;
        }

        public int getId() {
            return id;
        }

        public Camera getCamera() {
            return camera;
        }
    }

    /** Opens camera id with its preview of the given size going into texture. */
    public static CameraInfo open(int id, Size previewSize, SurfaceTexture texture) throws IOException {
        // Camera.open throws a RuntimeException when the camera can't be opened. Nothing is held
        // at that point, so the failure passes straight out.
        Camera camera = Camera.open(id);
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
            camera.setParameters(parameters);
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Any failure after opening releases the camera before rethrowing, so the camera isn't
            // left held. A preview size the camera doesn't offer fails here through setParameters.
            camera.release();
            throw e;
        }
        return new CameraInfo(id, camera);
    }
}
