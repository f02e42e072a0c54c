package com.vk.media.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.vk.media.MediaUtils.Preset;
import com.vk.media.b.Utils.Presets;

public final class CameraUtils {
    private CameraUtils() {
    }

    public interface PhotoCallback {
        /** bitmap is the photo; error tells why there is none. */
        void onPhotoTaken(Bitmap bitmap, Throwable error);
    }

    /** The bitrate that the device's H.264 encoder can give, against the largest preset's. */
    public static class BitrateLimits {
        private static final String AVC = "video/avc";

        /** True when the encoder can't reach the largest preset's bitrate. */
        public boolean hasLimits() {
            Preset largest = Presets.list.get(Presets.list.size() - 1);
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder() && java.util.Arrays.asList(info.getSupportedTypes()).contains(AVC)) {
                    return info.getCapabilitiesForType(AVC).getVideoCapabilities().getBitrateRange().getUpper() < largest.getBitrate();
                }
            }
            return false;
        }
    }

    public static String getTag() {
        return "CameraUtils";
    }

    public static boolean isFrontCamera(int id) {
        if (id < 0 || id >= Camera.getNumberOfCameras()) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** The reader copies each frame, as a camera may hand the same array again for the next frame. */
    public static boolean isCopyDisabled() {
        return false;
    }
}
