package com.vk.media.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.cameraui.CameraUIView;
import com.vk.media.MediaUtils.Config;
import com.vk.media.MediaUtils.Size;
import com.vk.media.b.Frame;
import com.vk.media.gles.EglTexture;
import com.vk.media.gles.EglTexture$ProgramType;
import com.vk.media.render.RenderTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraRenderTest {

    /** Two cameras, the back one with 720p, 480p and low profiles, the front one with 720p and low ones. */
    public static void addCameras() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            addProfile(id, CamcorderProfile.QUALITY_720P, 1280, 720);
            addProfile(id, CamcorderProfile.QUALITY_LOW, 176, 144);
        }
        addProfile(0, CamcorderProfile.QUALITY_480P, 720, 480);
    }

    private static void addProfile(int id, int quality, int width, int height) {
        ShadowCamcorderProfile.addProfile(id, quality,
                ShadowCamcorderProfile.createProfile(10, quality, 2, 2, 9_000_000, 30, width, height, 3, 96_000, 44_100, 1));
    }

    private static String size(Size size) {
        return size.getWidth() + "x" + size.getHeight();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theCameraPreviewsAtTheProfileThatTheRenderPicksForTheScreen() {
        addCameras();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.camera_open));
        shadowOf(Looper.getMainLooper()).idle();
        CameraUIView view = (CameraUIView) activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        Camera camera = ReflectionHelpers.getField(view.getCamera(), "camera");

        // A 720x1280 screen is HD: the back camera's 720p profile.
        Camera.Size preview = camera.getParameters().getPreviewSize();
        assertEquals("1280x720", preview.width + "x" + preview.height);
        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    public void theProfileFollowsTheLargestSizeAndTheEffectsSizeFollowsTheFallback() {
        addCameras();
        CameraProfileSelector hd = new CameraProfileSelector(1280, 720);
        Config config = hd.getConfig(0);
        assertEquals("1280x720", size(config));
        // The first preset as large as the frame sets the bitrate.
        assertEquals(3_000_000, config.getVideoBitrate());
        assertEquals(30f, hd.getFrameRate(), 0f);
        // Below that the 480p profile stays the effects' size; with no 480p the low profile grows to the smallest preset.
        assertEquals("720x480", size(hd.getConfig(0, config)));
        assertEquals("426x240", size(hd.getConfig(1, hd.getConfig(1))));

        // A size under HD takes 480p though 720p is there, at 25 frames.
        CameraProfileSelector small = new CameraProfileSelector(854, 480);
        assertEquals("720x480", size(small.getConfig(0)));
        assertEquals(25f, small.getFrameRate(), 0f);
        assertEquals("720x480", size(small.getConfig(0, small.getConfig(0))));
    }

    /** The reader's frames reach the drawable: held back after a reset until their time moves, the newest one wins, a frame of another size is never drawn. */
    @Test
    public void theDrawableTakesTheReadersNewestFrameOnceTheHoldbackEnds() {
        CameraFrameReader reader = new CameraFrameReader(new RenderTexture());
        CameraDrawable drawable = new CameraDrawable(new EglTexture(EglTexture$ProgramType.TEXTURE_2D)) {
            @Override
            public long drawFrame(Frame frame, float[] texMatrix, Flip flip) {
                return frame.getTimestamp();
            }
        };
        drawable.setPreviewConfig(new Size(4, 2));
        reader.setEnabled(true);
        drawable.setSource(reader, false);
        // As each camera start does (CameraRenderBase.updatePreview).
        drawable.reset();
        assertNull(drawable.takeFrame());

        reader.processFrame(new byte[12], 4, 2, 0);
        Frame first = drawable.takeFrame();
        // The first frame only marks the time; the same frame again is still held back.
        assertFalse(drawable.shouldSkipFrame(first));
        assertFalse(drawable.shouldSkipFrame(drawable.takeFrame()));

        reader.processFrame(new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 4, 2, 0);
        reader.processFrame(new byte[]{2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 4, 2, 0);
        Frame newest = drawable.takeFrame();
        assertEquals(2, newest.getBuffer().get(0));
        assertTrue(drawable.shouldSkipFrame(newest));

        reader.processFrame(new byte[18], 6, 2, 0);
        assertFalse(drawable.shouldSkipFrame(drawable.takeFrame()));
    }
}
