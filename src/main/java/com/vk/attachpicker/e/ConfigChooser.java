package com.vk.attachpicker.e;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Turns a config spec into one EGLConfig; every failure throws IllegalArgumentException, so
 * callers never get null.
 */
abstract class ConfigChooser implements GLTextureView.EGLConfigChooser {
    final GLTextureView view;
    protected int[] configSpec;

    public ConfigChooser(GLTextureView view, int[] configSpec) {
        this.view = view;
        this.configSpec = withRenderableType(configSpec);
    }

    // For GLES 2 the trailing EGL_NONE is replaced by EGL_RENDERABLE_TYPE = EGL_OPENGL_ES2_BIT, EGL_NONE
    private int[] withRenderableType(int[] configSpec) {
        if (GLTextureView.getEglContextClientVersion(view) != 2) {
            return configSpec;
        }
        // The spec must be non-empty and end with EGL_NONE: its last entry is dropped and three
        // are appended. A 5-entry spec becomes 7 entries.
        int eglVersion = 2;
        int len = configSpec.length;
        int[] newConf = new int[(len + eglVersion)];
        System.arraycopy(configSpec, 0, newConf, 0, len - 1);
        newConf[len - 1] = 12352;
        newConf[len] = 4;
        newConf[len + 1] = 12344;
        return newConf;
    }

    /**
     * Two passes: the first call passes no array and only counts matches, the second fills an
     * array of exactly that size.
     */
    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] num_config = new int[1];
        if (egl.eglChooseConfig(display, this.configSpec, null, 0, num_config)) {
            int numConfigs = num_config[0];
            if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }
            EGLConfig[] configs = new EGLConfig[numConfigs];
            if (egl.eglChooseConfig(display, this.configSpec, configs, numConfigs, num_config)) {
                EGLConfig config = selectConfig(egl, display, configs);
                if (config != null) {
                    return config;
                }
                throw new IllegalArgumentException("No config chosen");
            }
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }
        throw new IllegalArgumentException("eglChooseConfig failed");
    }

    abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);
}
