/*
 * Chooses recording configs (frame size, audio and video bitrates, sample rate, frame rate) for a
 * camera id from the platform CamcorderProfile table. The pixel area of the maximum camera size
 * picks the quality tier, and video bitrates are replaced by the first matching entry in
 * Presets.list. getConfig(id) gives the default config, and getConfig(id, asInput) derives a
 * second config from the fallback profile.
 */
package com.vk.media.camera;

import android.media.CamcorderProfile;
import android.util.Log;

import com.vk.media.MediaUtils.Config;
import com.vk.media.MediaUtils.Preset;
import com.vk.media.MediaUtils.Size;
import com.vk.media.camera.CameraUtils.BitrateLimits;
import com.vk.media.b.Utils.Presets;

import java.util.ArrayList;

public class CameraProfileSelector {
    private final BitrateLimits bitrateLimits = new BitrateLimits();

    private int area;
    private int maxWidth;
    private int maxHeight;

    public CameraProfileSelector(int maxWidth, int maxHeight) {
        // Only the product is used for decisions; e.g. 1920x1080 gives 2073600, which counts as HD
        // and, since 1036800 > 921600, as above the HD half, while 1280x720 gives 921600, which is
        // HD but not above the half.
        area = maxWidth * maxHeight;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        Log.d(CameraUtils.getTag(), "max camera size: " + maxWidth + "x" + maxHeight);
    }

    private Config toConfig(CamcorderProfile profile) {
        Config config = new Config(profile.videoFrameWidth, profile.videoFrameHeight);
        config.setAudioBitrate(profile.audioBitRate);
        config.setAudioSampleRate(profile.audioSampleRate);
        config.setVideoBitrate(profile.videoBitRate);
        config.setFrameRate(profile.videoFrameRate);
        return config;
    }

    private Config fallbackConfig(int id) {
        // Uses 480P when the camera has it, otherwise the lowest-quality profile.
        CamcorderProfile profile = CamcorderProfile.hasProfile(id, CamcorderProfile.QUALITY_480P)
                ? CamcorderProfile.get(id, CamcorderProfile.QUALITY_480P)
                : CamcorderProfile.get(id, CamcorderProfile.QUALITY_LOW);
        applyBitrate(profile);
        return toConfig(profile);
    }

    private void applyBitrate(CamcorderProfile profile) {
        if (profile == null) {
            return;
        }
        // Takes the bitrate of the first preset whose pixel count reaches the profile's, so list
        // order decides the match; if none is large enough, the profile keeps its own bitrate.
        for (Preset preset : (ArrayList<Preset>) (ArrayList) Presets.list) {
            if (preset.getHeight() * preset.getWidth() >= profile.videoFrameWidth * profile.videoFrameHeight) {
                profile.videoBitRate = preset.getBitrate();
                break;
            }
        }
    }

    private boolean isHd() {
        return area > 0 && area >= 921600; // 1280 * 720 (16:9)
    }

    private boolean isAboveHdHalf() {
        return area > 0 && (area / 2) > 921600; // 1280 * 720 (16:9)
    }

    public float getFrameRate() {
        return isHd() ? 30 : 25;
    }

    /**
     * Prefers 720P, but only when the camera offers it and the maximum size is HD; otherwise 480P,
     * then QVGA; with none of these it falls back to fallbackConfig.
     */
    public Config getConfig(int id) {
        CamcorderProfile profile;
        if (CamcorderProfile.hasProfile(id, CamcorderProfile.QUALITY_720P)
                && isHd()) {
            profile = CamcorderProfile.get(id, CamcorderProfile.QUALITY_720P);
        } else if (CamcorderProfile.hasProfile(id, CamcorderProfile.QUALITY_480P)) {
            profile = CamcorderProfile.get(id, CamcorderProfile.QUALITY_480P);
        } else if (CamcorderProfile.hasProfile(id, CamcorderProfile.QUALITY_QVGA)) {
            profile = CamcorderProfile.get(id, CamcorderProfile.QUALITY_QVGA);
        } else {
            profile = null;
        }
        applyBitrate(profile);
        return (profile != null) ? toConfig(profile) : fallbackConfig(id);
    }

    /**
     * With a fallback of 720x480 (345600 pixels), an input of 1280x720 (921600) is larger, so the
     * checks below run; a smaller or equal input just gets the fallback.
     */
    public Config getConfig(int id, Config asInput) {
        Config config = fallbackConfig(id);
        if (asInput.getWidth() * asInput.getHeight() <= config.getWidth() * config.getHeight()) {
            return config;
        }

        // When bitrate-limited, the input config is returned unchanged instead of the fallback.
        if (isBitrateLimited()) {
            return asInput;
        }

        final int height = config.getHeight();
        final Size size = Presets.getSize(height, false);
        // The preset size is applied only when it is taller, so the config never shrinks here.
        if (size.getHeight() > height) {
            config.setSize(size);
        }
        return config;
    }

    public boolean isBitrateLimited() {
        return isAboveHdHalf() && bitrateLimits.hasLimits();
    }
}
