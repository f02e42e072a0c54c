/*
 * Marshals camera info, source listeners and preview frame bytes onto the handler's thread as
 * messages for a weakly referenced SourceOwner. Each send is dropped when the handler is inactive,
 * and every received message is ignored once the owner is gone or not started. Frames are
 * forwarded with the owner's current preview size and rotation 0.
 */
package com.vk.media.camera;

import android.os.Message;

import com.vk.media.camera.CameraManager.CameraInfo;
import com.vk.media.camera.CameraSource.SourceListener;
import com.vk.media.camera.CameraSource.SourceOwner;
import com.vk.media.common.Workers.WeakHandler;

final class CameraSourceHandler extends WeakHandler {
    CameraSourceHandler(SourceOwner owner) {
        super(owner);
    }

    private SourceOwner owner() {
        return (SourceOwner) reference.get();
    }

    void sendCameraInfo(CameraInfo info) {
        if (isActive()) {
            sendMessage(obtainMessage(3, info));
        }
    }

    void sendListener(SourceListener listener) {
        if (isActive()) {
            sendMessage(obtainMessage(2, listener));
        }
    }

    void sendFrame(byte[] data) {
        if (isActive()) {
            sendMessage(obtainMessage(1, data));
        }
    }

    @Override
    public void handleMessage(Message message) {
        SourceOwner owner = owner();
        if (owner == null || !owner.isStarted()) {
            return;
        }

        switch (message.what) {
            case 3: // camera info
                owner.setCamera((CameraInfo) message.obj);
                break;

            case 1: // frame data
                // The preview size is read from the owner when the message is handled, not when
                // the frame was sent.
                owner.onFrame((byte[]) message.obj, SourceOwner.getPreviewSize(owner).getWidth(), SourceOwner.getPreviewSize(owner).getHeight(), 0);
                break;

            case 2: // source listener
                owner.setListener((SourceListener) message.obj);
                break;

            // The owner is released before the base handler handles the same message.
            case -2: // release the owner, then let the base handler finish
                owner.release();
                super.handleMessage(message);
                break;

            default:
                super.handleMessage(message);
                break;
        }
    }
}
