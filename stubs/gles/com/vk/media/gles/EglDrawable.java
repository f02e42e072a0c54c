package com.vk.media.gles;

/**
 * Stand-in of the app's GL ES 2 drawable, a quad that draws its texture onto the current EGL
 * surface (GL ES is a device, not rebuilt): drawing does nothing.
 */
public class EglDrawable {
    /** How a frame is mirrored when it is drawn. */
    public enum Flip {
        NONE, HORIZONTAL
    }

    private final EglTexture texture;

    public EglDrawable(EglTexture texture) {
        this.texture = texture;
    }

    public EglTexture getTexture() {
        return texture;
    }

    /** Draws the texture with the texture matrix. */
    public void draw(float[] texMatrix) {
    }
}
