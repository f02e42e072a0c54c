package com.vk.attachpicker.e;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Stand-in of the GL ES texture view that the photo editor's preview is drawn on, a device that the app
 * doesn't rebuild (FilterPreviewView shows the preview instead): only the chooser of its EGL config
 * (ConfigChooser) and the EGL context client version that the configs are chosen for.
 */
public class GLTextureView {
    /** Picks the EGL config that the view's surface is made with. */
    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
    }

    private final int eglContextClientVersion;

    public GLTextureView(int eglContextClientVersion) {
        this.eglContextClientVersion = eglContextClientVersion;
    }

    static int getEglContextClientVersion(GLTextureView view) {
        return view.eglContextClientVersion;
    }
}
