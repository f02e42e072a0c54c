/*
 * Connects the camera source, the frame reader, the native mask processor and the base renderer.
 * openCamera starts the camera: it opens the source, resolves and caches configs for the camera
 * id, updates preview and processor sizes, then startProcessing enables the reader, loads or
 * unloads the effect and starts rendering. The reader becomes the renderer's frame source only
 * when an effect is loaded or loop recording is active. stopCamera pauses rendering and unloads
 * effects; with releaseEffects it also closes the camera, stops rendering and releases the native
 * processor. cameraId, effectName, effectLoaded, started and the cached configs are shared across
 * these calls.
 */
package com.vk.media.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;

import com.vk.media.MediaUtils.Config;
import com.vk.media.MediaUtils.Size;
import com.vk.media.camera.CameraManager.CameraInfo;
import com.vk.media.camera.CameraSource.SourceListener;
import com.vk.media.camera.CameraUtils.PhotoCallback;
import com.vk.media.b.Frame.FrameBuffer;
import com.vk.media.b.Utils;
import com.vk.media.recorder.RecorderBase;
import com.vk.media.render.RenderBase$RenderingState;
import com.vk.medianative.MediaMasks;

import java.io.File;

/**
 * Process camera image, and apply effect before drawing it
 */
public final class CameraRender extends CameraRenderBase {
    private static final String TAG = "e";

    private final CameraFrameReader frameReader;
    private final CameraSource cameraSource;

    /**
     * camera ID used for current effect, -2 until a camera is started
     */
    private int cameraId = -2;

    /**
     * Cached for a single camera id; getConfigs rebuilds it when the id differs.
     */
    private ConfigPair configs;
    /**
     * Copied from configs on camera start; until then updateProcessorSize does nothing.
     */
    private Config defaultConfig;
    /**
     * name of the current effect
     */
    private String effectName;

    /**
     * if effect loaded, so we could process it.
     */
    private boolean effectLoaded = false;

    /**
     * Set at the end of startProcessing and cleared by stopCamera; while false, startCamera always
     * restarts.
     */
    private boolean started = false;

    public CameraRender(Context context, TextureView.SurfaceTextureListener listener, Point previewConfig) {
        super(context, listener, previewConfig);

        // The reader takes timestamps from the base render texture; the source frame rate is 30
        // when the maximum size is HD, else 25.
        frameReader = new CameraFrameReader(renderTexture);
        cameraSource = new CameraSource(getProfileSelector().getFrameRate());
        cameraSource.setFrameReader(frameReader);
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    //
    //         Public API
    //
    //
    /////////////////////////////////////////////////////////////////////////////////

    public static boolean isSupported() {
        return MediaMasks.isMediaSupported();
    }

    /**
     * @return version of the native processor, or 0 if media is not supported
     */
    public static int getProcessorVersion() {
        return isSupported() ? MediaMasks.nativeProcessorGetVersion() : 0;
    }

    /**
     * @return default config for the given camera ID
     */
    public Config getConfig(int id) {
        return getConfigs(id).defaultConfig;
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    //
    //         private API
    //
    //
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * open camera
     */
    private void startCamera(CameraInfo cameraInfo, String effect) {
        cameraSource.setFrameReader(frameReader);

        if (isSupported()) {
            MediaMasks.nativeProcessorCreate();
        }

        // A restart happens when not started, when the camera id changes, or when the effect
        // differs; an empty effect never counts as the same, so with no effect every call
        // restarts. Example: started on camera 1 with effect "a" and asked again for camera 1 and
        // "a" means nothing is redone.
        boolean change = cameraId != cameraInfo.getId();
        if (!started || !isSameEffect(effect) || change) {
            // Without a surface texture, nothing is changed, so a later call will attempt the
            // start again.
            if (getSurfaceTexture() != null) {
                Log.d(TAG, "start: ids=" + cameraId + "(" + effectName + ")  -> " + cameraInfo.getId() + "(" + effect + ")");
                effectName = effect;
                cameraId = cameraInfo.getId();
                cameraSource.open(cameraInfo);
                getConfigs(cameraId);
                defaultConfig = configs.defaultConfig;
                updatePreview();
                updateProcessorSize();
                // A camera change is passed as firstInit, which pauses rendering while the effect
                // loads; force reloads the effect even if one is already loaded.
                startProcessing(change, true);
            }
        }
    }

    /**
     * Unless forced, returns early when an effect is already loaded; otherwise it initializes the
     * native processor for this camera, then loads the effect file only if it exists and media is
     * supported, and clears effectLoaded otherwise.
     */
    private void loadEffect(boolean firstInit, boolean force) {
        if (!force && effectLoaded) {
            return;
        }

        prepareProcessor(cameraId);
        File effect = CameraUtilsEffects.getEffectFile(effectName);
        if (effect.exists() && isSupported()) {
            if (firstInit) {
                // Rendering stays paused during the load; startProcessing sets it to START
                // afterwards.
                setRenderingState(RenderBase$RenderingState.PAUSE);
            }

            if (!effectLoaded || force) {
                effectLoaded = MediaMasks.nativeProcessorLoad(effect.getAbsolutePath(), CameraUtils.isFrontCamera(cameraId));
            }
        } else {
            effectLoaded = false;
        }
    }

    /**
     * @return all configs for current camera ID
     */
    private ConfigPair getConfigs(int id) {
        // The second config is derived from the first through the profile selector, so both always
        // belong to the same camera id.
        if (configs == null || configs.cameraId != id) {
            Config config = getProfileSelector().getConfig(id);
            configs = new ConfigPair(config,
                    getProfileSelector().getConfig(id, config), id);
        }
        return configs;
    }

    private void unloadEffect() {
        if (isSupported()) {
            // Loading a null path unloads the current effect.
            MediaMasks.nativeProcessorLoad(null, CameraUtils.isFrontCamera(cameraId));
        }
        effectLoaded = false;
    }

    private boolean hasEffect() {
        // Both null and empty names count as no effect.
        return !TextUtils.isEmpty(effectName);
    }

    private boolean isSameEffect(String path) {
        return hasEffect() && TextUtils.equals(effectName, path);
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    //
    //         public API
    //
    //
    /////////////////////////////////////////////////////////////////////////////////

    public void prepareProcessor(int id) {
        if (!CameraUtilsEffects.isEngineAvailable()) {
            Log.e(TAG, "processor engine doesn't exist!");
        } else {
            getConfigs(id);
            // The low config is used normally; while recording, the processor is initialized at
            // the default size instead.
            Size config = configs.lowConfig;
            if (getRecorder() != null && getRecorder().isRecording()) {
                config = configs.defaultConfig;
            }

            MediaMasks.nativeProcessorInit(CameraUtilsEffects.getEnginePath(), config.getWidth(), config.getHeight());
            Log.d(TAG, "prepare processor to " + config.toString());
        }
    }

    public void updateProcessorSize() {
        if (configs == null || defaultConfig == null) {
            return;
        }
        // An active effect switches to the low config; otherwise the default config is used.
        setConfig(hasEffect() ? configs.lowConfig : defaultConfig);
    }

    /**
     * Start camera using given camera info and effect.
     */
    public void openCamera(CameraInfo cameraInfo, String effect, SourceListener listener) {
        startCamera(cameraInfo, effect);
        // The listener is attached only after startCamera returns.
        cameraSource.setListener(listener);
    }

    public void onMouseTap(int id, float x, float y) {
        if (isSupported()) {
            MediaMasks.nativeProcessorMouseTap(id, x, y);
        }
    }

    @Override
    public void onStartRecording(RecorderBase.RecordingListener listener) {
        super.onStartRecording(listener);
        // Reruns processing without first-init pausing or forced reload, so an already loaded
        // effect is kept.
        startProcessing(false, false);
    }

    /**
     * Stop camera capturing.
     */
    public void stopCamera(boolean releaseEffects) {
        Log.v(TAG, "stop id=" + cameraId + " release=" + releaseEffects);

        started = false;

        // Only a full release disables the reader and closes the camera; otherwise the camera
        // stays open and rendering is just paused.
        if (releaseEffects) {
            // stop handle frames
            frameReader.setEnabled(false);
            cameraSource.close();
        }

        // stop render frames
        setRenderingState(releaseEffects ? RenderBase$RenderingState.STOP : RenderBase$RenderingState.PAUSE);

        if (isSupported()) {
            // Effects are unloaded in both modes; the native processor itself is released only on
            // a full release.
            MediaMasks.nativeProcessorLoad(null, false); // unload effects
        }

        if (releaseEffects) {
            effectLoaded = false;
            if (isSupported()) {
                MediaMasks.nativeProcessorRelease();
            }
            effectName = null;
        }
    }

    public boolean takePicture(final PhotoCallback callback) {
        // Without a loaded effect, returns false and the callback is never called.
        if (!effectLoaded) {
            return false;
        }

        final FrameBuffer buffer = new FrameBuffer();
        buffer.frame.setCopyEnabled(true);

        // The snapshot is copied under the reader's lock on the calling thread; the bitmap is
        // built on the render thread and delivered on the main thread with a null second argument.
        frameReader.setFrame(buffer);

        runOnRenderThread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = Utils.toBitmap(buffer.frame);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPhotoTaken(bitmap, null);
                    }
                });
            }
        });
        return true;
    }

    private void startProcessing(boolean libLoad, boolean force) {
        try {
            // Any exception from these steps is logged, and rendering is still started below.
            boolean loop = getRecorder().getRecordingType() == RecorderBase.RecordingType.LOOP;
            boolean effect = hasEffect() || loop;
            frameReader.setEnabled(effect);
            if (effect) {
                loadEffect(libLoad, force);
            } else {
                unloadEffect();
            }

            if (loop) {
                // Loop recording counts as processed even without an effect file, so the reader is
                // used as the frame source.
                effectLoaded = true;
            }
        } catch (Exception e) {
            Log.w(TAG, "error " + e);
        }

        Log.v(TAG, "start: process=" + effectLoaded + " effect=" + effectName);

        started = true;
        // Mirroring and use of the reader as frame source both follow effectLoaded; otherwise the
        // frame source is set to null.
        frameReader.setMirrored(effectLoaded);
        setFrameSource(effectLoaded ? frameReader : null, CameraUtils.isFrontCamera(cameraId));
        setRenderingState(RenderBase$RenderingState.START);
    }

    /**
     * Default and low configs resolved together for one camera id.
     */
    private static class ConfigPair {
        /**
         * camera preview size
         */
        private final Config defaultConfig;
        /**
         * preview size used while an effect is active
         */
        private final Config lowConfig;
        private final int cameraId;

        private ConfigPair(Config defaultConfig, Config lowConfig, int cameraId) {
            Log.d(TAG, "init sizes: defaultConfig=" + defaultConfig.toString() + ", lowConfig=" + lowConfig.toString());
            this.defaultConfig = defaultConfig;
            this.lowConfig = lowConfig;
            this.cameraId = cameraId;
        }
    }
}
