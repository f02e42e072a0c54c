package com.vk.media.render;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.vk.media.gles.EglSurface;

/**
 * A video's render: it draws from its snapshot's texture and, while the view's texture is away, hands the
 * drawing to a background renderer on another texture (RenderVideo$3). The tree holds no video source or
 * recorder for it, so nothing makes one and there is no frame to draw.
 */
public class RenderVideo extends RenderBase {
    private static final String TAG = "RenderVideo";

    /** Draws a copy of the render's snapshot on a surface of its own while enabled. */
    static final class BackgroundRenderer {
        final EglSurface surface = new EglSurface();
        final RenderBase$RenderSnapshot snapshot = new RenderBase$RenderSnapshot();
        boolean enabled;

        void setSnapshot(RenderBase$RenderSnapshot snapshot) {
            this.snapshot.copyFrom(snapshot);
        }

        /** Runs while its surface is on a texture. */
        boolean isRunning() {
            return surface.getSurfaceTexture() != null;
        }
    }

    private final BackgroundRenderer backgroundRenderer = new BackgroundRenderer();
    private final RenderBase$RenderSnapshot snapshot = new RenderBase$RenderSnapshot();

    public RenderVideo(TextureView.SurfaceTextureListener listener) {
        super(listener);
    }

    static String getTag() {
        return TAG;
    }

    static BackgroundRenderer getBackgroundRenderer(RenderVideo video) {
        return video.backgroundRenderer;
    }

    public RenderBase$RenderSnapshot getSnapshot() {
        return snapshot;
    }

    /** Draws from texture from now on, with a frame at once when draw is true. */
    public void setTarget(SurfaceTexture texture, boolean draw) {
        snapshot.texture = texture;
        if (draw) {
            requestRender();
        }
    }

    public void post(Runnable runnable) {
        runOnMainThread(runnable);
    }

    @Override
    protected void onDraw() {
        // No video source in the tree: no frame to draw.
    }
}
