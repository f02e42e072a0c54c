package com.vk.media.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.vk.media.MediaUtils.Size;
import com.vk.media.b.Frame;
import com.vk.media.b.Frame.FrameBuffer;
import com.vk.media.gles.EglDrawable;
import com.vk.media.gles.EglTexture;
import com.vk.media.gles.EglTexture$ProgramType;
import com.vk.media.recorder.RecorderBase;
import com.vk.media.render.RenderBase;
import com.vk.media.render.RenderTexture;
import com.vk.media.render.RenderUtils;

/**
 * Draws the camera: its image straight from the camera's texture, or, while a frame source is set
 * (the effect processor's frames), the newest processed frame. The profile selector picks the
 * camera's sizes for the largest size given.
 */
public abstract class CameraRenderBase extends RenderBase {

    public interface FrameListener {
        /** A new frame; the listener may swap its contents with the buffer's. */
        void offerFrame(FrameBuffer frame);
    }

    public interface FrameSource {
        void setListener(FrameListener listener);

        boolean isEnabled();

        void reset();
    }

    /** Draws a processed frame by uploading it into its 2D texture. */
    private static final class FrameDrawable extends CameraDrawable {
        FrameDrawable() {
            super(new EglTexture(EglTexture$ProgramType.TEXTURE_2D));
        }

        @Override
        public long drawFrame(Frame frame, float[] texMatrix, Flip flip) {
            draw(texMatrix);
            return frame.getTimestamp();
        }
    }

    protected final RenderTexture renderTexture = new RenderTexture();
    private final EglDrawable cameraDrawable = RenderUtils.createDrawable(renderTexture);
    private final FrameDrawable frameDrawable = new FrameDrawable();
    private final CameraProfileSelector profileSelector;
    private final RecorderBase recorder = new RecorderBase();
    private final float[] texMatrix = new float[16];
    private boolean mirrored;

    protected CameraRenderBase(Context context, TextureView.SurfaceTextureListener listener, Point previewConfig) {
        super(listener);
        profileSelector = new CameraProfileSelector(previewConfig.x, previewConfig.y);
        if (getSurfaceTexture() != null) {
            getSurfaceTexture().setOnFrameAvailableListener(texture -> requestRender());
        }
    }

    public CameraProfileSelector getProfileSelector() {
        return profileSelector;
    }

    /** The texture that the camera's preview goes into. */
    public SurfaceTexture getSurfaceTexture() {
        return renderTexture.getSurfaceTexture();
    }

    public RecorderBase getRecorder() {
        return recorder;
    }

    public void onStartRecording(RecorderBase.RecordingListener listener) {
        recorder.start(listener);
    }

    /** A new camera: its first frames are held back. */
    protected void updatePreview() {
        frameDrawable.reset();
    }

    /** The size of the frames that are drawn. */
    protected void setConfig(Size config) {
        frameDrawable.setPreviewConfig(config);
    }

    /** Draws source's frames, mirrored for the front camera; a null source draws the camera's texture. */
    protected void setFrameSource(FrameSource source, boolean mirrored) {
        this.mirrored = mirrored;
        frameDrawable.setSource(source, mirrored);
    }

    @Override
    protected void onDraw() {
        renderTexture.update(texMatrix);
        Frame frame = frameDrawable.takeFrame();
        if (frameDrawable.shouldSkipFrame(frame)) {
            frameDrawable.drawFrame(frame, texMatrix, mirrored ? EglDrawable.Flip.HORIZONTAL : EglDrawable.Flip.NONE);
        } else if (frame == null && cameraDrawable != null) {
            cameraDrawable.draw(texMatrix);
        }
    }
}
