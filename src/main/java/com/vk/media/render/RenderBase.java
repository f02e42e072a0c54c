package com.vk.media.render;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.TextureView;

import com.vk.media.MediaUtils.Size;
import com.vk.media.gles.EglSurface;

/**
 * Draws onto a TextureView from a thread of its own: it takes over the view's surface texture
 * events, keeps its EGL surface on the view's texture and draws a frame (onDraw) on each request
 * while started. The view's events are passed on to the view's own listener and to the given one.
 */
public abstract class RenderBase implements TextureView.SurfaceTextureListener {

    /** The view that is drawn on, with the listener it had. */
    static final class Target {
        final TextureView.SurfaceTextureListener listener;

        Target(TextureView.SurfaceTextureListener listener) {
            this.listener = listener;
        }
    }

    final EglSurface surface = new EglSurface();
    final Size size = new Size();
    private final TextureView.SurfaceTextureListener surfaceTextureListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HandlerThread thread = new HandlerThread("render");
    private final Handler handler;
    private Target target;
    private RenderBase$RenderingState state = RenderBase$RenderingState.STOP;

    protected RenderBase(TextureView.SurfaceTextureListener listener) {
        surfaceTextureListener = listener;
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    static Target getTarget(RenderBase render) {
        return render.target;
    }

    static TextureView.SurfaceTextureListener getSurfaceTextureListener(RenderBase render) {
        return render.surfaceTextureListener;
    }

    /** Draws on view from now on. */
    public void setTarget(TextureView view) {
        target = new Target(view.getSurfaceTextureListener());
        view.setSurfaceTextureListener(this);
    }

    /** Draws once started; paused or stopped, it keeps the last frame. */
    public void setRenderingState(final RenderBase$RenderingState state) {
        runOnRenderThread(() -> {
            this.state = state;
            draw();
        });
    }

    public void requestRender() {
        runOnRenderThread(this::draw);
    }

    public void runOnRenderThread(Runnable runnable) {
        handler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Ends the render's thread. */
    public void release() {
        thread.quitSafely();
    }

    private void draw() {
        if (state == RenderBase$RenderingState.START && surface.getSurfaceTexture() != null) {
            onDraw();
            surface.swapBuffers();
        }
    }

    /** Draws a frame on the render's thread. */
    protected abstract void onDraw();

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture texture, final int width, final int height) {
        runOnRenderThread(() -> {
            surface.create(texture);
            onSurfaceTextureSizeChanged(texture, width, height);
        });
        if (target.listener != null) {
            target.listener.onSurfaceTextureAvailable(texture, width, height);
        }
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureAvailable(texture, width, height);
        }
    }

    /** The new size reaches the surface on the render's thread and then the listeners. */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, final int width, final int height) {
        runOnRenderThread(() -> {
            size.setSize(new Size(width, height));
            surface.setSize(width, height);
            draw();
            runOnMainThread(new RenderBase$2(this));
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        runOnRenderThread(surface::release);
        if (target.listener != null) {
            target.listener.onSurfaceTextureDestroyed(texture);
        }
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureDestroyed(texture);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        if (target.listener != null) {
            target.listener.onSurfaceTextureUpdated(texture);
        }
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureUpdated(texture);
        }
    }
}
