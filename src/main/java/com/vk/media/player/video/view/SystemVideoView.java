/*
 * The view listens to its own surface texture and wraps each texture it gets in a Surface for the
 * player. The crop is rebuilt whenever the scale type, the view's texture size or the video's size
 * changes. Once the view leaves its window, the player is released.
 */
package com.vk.media.player.video.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import com.dalsaza.lite.utils.L;
import com.vk.media.player.video.VideoScale$ScaleType;

import java.io.IOException;

/**
 * Plays a video with the platform's MediaPlayer on a TextureView: looping, sound on or off, and
 * the scale type that fits the picture into the view.
 */
public class SystemVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * There is one player for the whole life of the view; onDetachedFromWindow releases it.
     */
    private final MediaPlayer player = new MediaPlayer();
    private VideoScale$ScaleType scaleType;
    /**
     * This is the Surface around the current texture, kept so it can be released when the texture
     * is replaced or destroyed.
     */
    private Surface surface;

    public SystemVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
        // The video's size is known only after the asynchronous prepare, which can come after
        // setScaleType, so the crop is rebuilt here too.
        player.setOnVideoSizeChangedListener((mp, width, height) -> applyScale());
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    public void setLoop(boolean loop) {
        player.setLooping(loop);
    }

    public void setScaleType(VideoScale$ScaleType scaleType) {
        this.scaleType = scaleType;
        applyScale();
    }

    public void setSound(boolean sound) {
        // A volume of 0 on both channels mutes the video while it keeps playing.
        float volume = sound ? 1f : 0f;
        player.setVolume(volume, volume);
    }

    public void setVideoURI(Uri uri) {
        try {
            player.setDataSource(getContext(), uri);
            // This returns at once; the prepared listener hears when playback can start. Only an
            // IOException is caught and logged here.
            player.prepareAsync();
        } catch (IOException e) {
            L.e(new Object[]{"video open failed: " + e});
        }
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    private void applyScale() {
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        // Until the scale type, the video size and the view size are all known, the transform is
        // left as it is.
        if (scaleType != VideoScale$ScaleType.CENTER_CROP || videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The texture is stretched to the view; scaling it back by the larger ratio crops it.
        float scaleX = (float) videoWidth / getWidth();
        float scaleY = (float) videoHeight / getHeight();
        // For example, a 1920x1080 video in a 1080x1080 view gives scaleX 1.78 and scaleY 1, so
        // scale is 1. Width is scaled by 1.78 to 1920, which cuts 420 px from each side.
        float scale = Math.max(1f / scaleX, 1f / scaleY);
        Matrix matrix = new Matrix();
        // Scaling about the view's centre makes the crop even on both sides.
        matrix.setScale(scaleX * scale, scaleY * scale, getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    /** The view is done with once it leaves its window: the player and its codecs are released. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        player.release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A texture can arrive again after being destroyed, so the old Surface is released before
        // a new one wraps the new texture.
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(texture);
        player.setSurface(surface);
        applyScale();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player lets go of the Surface before the Surface is released. Returning true lets
        // the TextureView release the texture itself.
        player.setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
