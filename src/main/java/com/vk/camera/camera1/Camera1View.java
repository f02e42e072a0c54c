/*
 * Owns at most one android.hardware.Camera at a time. Attaching opens cameraId through
 * CameraManager into the render's surface texture; detaching dismisses any error dialog and
 * releases the camera, then the render. The focus manager gets each camera that opened and each
 * tap that ends on the view. A failed open shows a dialog with a retry button, and
 * handleDialogClick reopens the camera. Photos go to the render first and fall back to
 * Camera.takePicture.
 */
package com.vk.camera.camera1;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.WindowManager;

import com.dalsaza.lite.R;
import com.dalsaza.lite.utils.L;
import com.vk.media.camera.CameraManager;
import com.vk.media.camera.CameraRender;
import com.vk.media.common.FrameWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera's preview on android.hardware.Camera, drawn through CameraRender at the size of the
 * profile that it picks for the screen's size: opens the chosen camera while attached, switches
 * between the cameras, focuses where it is tapped and takes photos into files (the processed frame
 * while an effect is on, else the camera's picture).
 */
public class Camera1View extends TextureView {

    public interface PhotoCallback extends FrameWriter.Callback {
    }

    private final FocusOverlayManager focusManager = new FocusOverlayManager();
    private final CameraRender render;
    private Camera camera;
    private int cameraId;
    private AlertDialog errorDialog;
    private Runnable openListener;

    public Camera1View(Context context) {
        super(context);
        Point screen = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(screen);
        // The render gets the screen's real size as landscape, longer side first, so a 1080×2340
        // display becomes 2340×1080 however the device is held.
        render = new CameraRender(context, null, new Point(Math.max(screen.x, screen.y), Math.min(screen.x, screen.y)));
        render.setTarget(this);
    }

    /** Runs each time a camera has opened. */
    public void setOpenListener(Runnable listener) {
        this.openListener = listener;
    }

    public boolean isOpened() {
        return camera != null;
    }

    public int getCameraId() {
        return cameraId;
    }

    public FocusOverlayManager getFocusManager() {
        return focusManager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        openCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        // releaseCamera stops the render's use of the camera before render.release tears the
        // render down.
        releaseCamera();
        render.release();
        super.onDetachedFromWindow();
    }

    private void openCamera() {
        // This guard prevents opening a second camera, for example when a retry comes while a
        // camera is already open.
        if (camera != null) {
            return;
        }
        try {
            CameraManager.CameraInfo info = CameraManager.open(cameraId, render.getConfig(cameraId), render.getSurfaceTexture());
            camera = info.getCamera();
            camera.setErrorCallback(new Camera1ViewErrorCallback(this));
            render.openCamera(info, null, null);
        } catch (IOException | RuntimeException e) {
            L.e(new Object[]{"camera open failed: " + e});
            // Releasing after a failure drops any half-opened camera and the focus manager's
            // reference, so isOpened returns false.
            releaseCamera();
            errorDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.camera_error)
                    .setPositiveButton(R.string.camera_retry, new Camera1ViewClickListener(this))
                    .show();
            return;
        }
        // The focus manager and the open listener hear only of cameras that opened without an
        // exception.
        focusManager.setCamera(camera);
        if (openListener != null) {
            openListener.run();
        }
    }

    private void releaseCamera() {
        // Clearing the focus manager first also removes its pending focus reset, so the reset
        // never reaches a released camera.
        focusManager.setCamera(null);
        render.stopCamera(true);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Moves to the next camera, front after back. */
    public void switchCamera() {
        int count = Camera.getNumberOfCameras();
        // With one camera or none there is nothing to switch to, so the open camera is kept.
        if (count < 2) {
            return;
        }
        releaseCamera();
        // For example, with 2 cameras, id 1 wraps around to 0.
        cameraId = (cameraId + 1) % count;
        openCamera();
    }

    /** Takes a JPEG photo into file; the preview goes on afterwards. */
    public void takePicture(final File file, final PhotoCallback callback) {
        if (camera == null) {
            // The callback hears this error instead of an exception being thrown, so callers
            // handle every failure in one place.
            callback.onError(new IllegalStateException("camera is not opened"));
            return;
        }
        // When the render accepts the request, FrameWriter writes the render's bitmap into file
        // and the camera's own picture is not taken.
        if (render.takePicture((bitmap, error) -> new FrameWriter(bitmap, file, callback).start())) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera taken) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    // Camera.takePicture stops the preview, so the preview is restarted on both
                    // the failure path and the success path before the callback runs.
                    taken.startPreview();
                    callback.onError(e);
                    return;
                }
                taken.startPreview();
                callback.onPhoto(file);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            focusManager.onTap(event.getX(), event.getY(), getWidth(), getHeight());
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the ACTION_UP
        // that triggers focusing.
        return true;
    }

    /** The error dialog's button: the dialog is gone, and the camera is opened again. */
    static void handleDialogClick(Camera1View view, AlertDialog dialog) {
        // Storing the clicked dialog keeps the detach path's dismiss pointed at it; if openCamera
        // fails again, the new dialog replaces it.
        view.errorDialog = dialog;
        view.openCamera();
    }
}
