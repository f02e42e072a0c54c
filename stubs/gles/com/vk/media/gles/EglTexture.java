package com.vk.media.gles;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in of the app's GL ES 2 texture with its drawing program (GL ES is a device, not rebuilt):
 * it names a texture and keeps how it is flipped; nothing is uploaded to a GPU.
 */
public class EglTexture {
    private static final AtomicInteger names = new AtomicInteger();

    private final EglTexture$ProgramType type;
    private final int id = names.incrementAndGet();
    private boolean flipHorizontally;
    private boolean flipVertically;

    public EglTexture(EglTexture$ProgramType type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setFlip(boolean horizontally, boolean vertically) {
        flipHorizontally = horizontally;
        flipVertically = vertically;
    }
}
