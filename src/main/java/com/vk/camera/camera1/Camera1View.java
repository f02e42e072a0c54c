package com.vk.camera.camera1;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera's preview on android.hardware.Camera: opens the chosen camera while attached, switches
 * between the cameras, focuses where it is tapped and takes photos into files.
 */
public class Camera1View extends SurfaceView implements SurfaceHolder.Callback {

    public interface PhotoCallback {
        void onPhoto(File photo);

        void onError(Throwable error);
    }

    private final FocusOverlayManager focusManager = new FocusOverlayManager();
    private Camera camera;
    private int cameraId;
    private AlertDialog errorDialog;
    private Runnable openListener;

    public Camera1View(Context context) {
        super(context);
        getHolder().addCallback(this);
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
        releaseCamera();
        super.onDetachedFromWindow();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            camera.setErrorCallback(new Camera1ViewErrorCallback(this));
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            L.e(new Object[]{"camera open failed: " + e});
            releaseCamera();
            errorDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.camera_error)
                    .setPositiveButton(R.string.camera_retry, new Camera1ViewClickListener(this))
                    .show();
            return;
        }
        focusManager.setCamera(camera);
        if (openListener != null) {
            openListener.run();
        }
    }

    private void releaseCamera() {
        focusManager.setCamera(null);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Moves to the next camera, front after back. */
    public void switchCamera() {
        int count = Camera.getNumberOfCameras();
        if (count < 2) {
            return;
        }
        releaseCamera();
        cameraId = (cameraId + 1) % count;
        openCamera();
    }

    /** Takes a JPEG photo into file; the preview goes on afterwards. */
    public void takePicture(final File file, final PhotoCallback callback) {
        if (camera == null) {
            callback.onError(new IllegalStateException("camera is not opened"));
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera taken) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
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
        return true;
    }

    /** The error dialog's button: the dialog is gone, and the camera is opened again. */
    static void handleDialogClick(Camera1View view, AlertDialog dialog) {
        view.errorDialog = dialog;
        view.openCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                L.e(new Object[]{"camera preview failed: " + e});
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
