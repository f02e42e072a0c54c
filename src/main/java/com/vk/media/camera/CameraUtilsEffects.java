package com.vk.media.camera;

import com.vk.core.util.AppContextHolder;

import java.io.File;

/** Where the native processor's engine (its face model) and the effects lie: the app's "effects" folder. */
public final class CameraUtilsEffects {
    private CameraUtilsEffects() {
    }

    private static File getDir() {
        return new File(AppContextHolder.context.getFilesDir(), "effects");
    }

    public static File getEffectFile(String name) {
        return new File(getDir(), name);
    }

    public static String getEnginePath() {
        return new File(getDir(), "engine").getPath();
    }

    /** The processor's library is there and so is its engine. */
    public static boolean isEngineAvailable() {
        return CameraRender.isSupported() && new File(getEnginePath()).exists();
    }
}
