/*
 * Drives the camera screen through the main activity and through its presenter directly. It covers
 * opening, switching and settings; capturing and returning a photo with the peer ids passed in;
 * picking a gallery photo or video; and the video editor's mute, sticker check, failed save and
 * successful save. Results come back to a Caller fragment that opened the camera screen for a
 * result. The shown helper idles the main looper before each look at the top fragment, so that
 * queued transactions and posted work have run.
 */
package com.vk.cameraui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.attachpicker.AttachActivityTest;
import com.vk.cameraui.entities.CameraPhotoParameters;
import com.vk.core.fragments.BaseFragment;
import com.vk.media.camera.CameraRenderTest;
import com.vk.navigation.Navigator;
import com.vk.stories.StorySettingsActivity;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.vk.attachpicker.stickers.BitmapSticker;
import com.vk.media.player.video.view.SystemVideoView;
import com.vk.stories.editor.video.VideoCameraEditorView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraUITest {
    /**
     * A fragment that only remembers the last result delivered to it. Until a result arrives,
     * resultCode stays 0 and data stays null, which the waits below rely on.
     */
    public static class Caller extends BaseFragment {
        int resultCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * Runs before every test, so each one starts with the cameras that CameraRenderTest prepares;
     * the first test needs both id 0 and id 1.
     */
    @Before
    public void addCameras() {
        CameraRenderTest.addCameras();
    }

    /**
     * Returns the fragment currently in the main container, after running everything queued on the
     * main looper.
     */
    private static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void menuOpensTheCameraWhichSwitchesAndOpensTheSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Selecting the camera menu item replaces the main container's fragment with the camera
        // screen.
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.camera_open));
        CameraUIView view = (CameraUIView) shown(activity).getView();
        assertTrue(view.getCamera().isOpened());
        // With no switch yet, the camera that opens is camera 0.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // Switching opens the other camera, id 1, and the camera must be open again afterwards.
        view.getSwitchButton().performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(view.getCamera().isOpened());

        // Two clicks on the masks button turn the toggle on and then back off.
        view.getMasksButton().performClick();
        assertTrue(view.isToggled());
        view.getMasksButton().performClick();
        assertEquals(false, view.isToggled());

        // Settings is a separate activity, so the test reads it from the activity's queue of
        // started intents.
        view.getSettingsButton().performClick();
        assertEquals(StorySettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void captureReturnsThePhotoWithThePeers() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Caller goes on screen first so it can be the fragment that receives the camera screen's
        // result.
        new Navigator(Caller.class).open(activity);
        Caller caller = (Caller) shown(activity);
        Bundle args = new Bundle();
        // These peer ids, 4 and 5, must come back inside the returned photo parameters.
        args.putIntArray(CameraUIFragment.KEY_PEER_IDS, new int[]{4, 5});
        // Request code 3 belongs to the caller; the test only checks the result code and data that
        // come back with it.
        new Navigator(CameraUIFragment.class, args).openForResult(caller, 3);
        CameraUIView view = (CameraUIView) shown(activity).getView();

        view.getCaptureButton().performClick();
        // After a capture, the camera screen is gone and Caller is on top again, now holding the
        // result.
        Caller back = (Caller) shown(activity);
        assertEquals(Activity.RESULT_OK, back.resultCode);
        CameraPhotoParameters photo = back.data.getParcelableExtra(CameraUIFragment.KEY_PHOTO);
        assertTrue(photo.getPhoto().exists());
        // The expected value is built from the same file and the peers 4 and 5, so equality checks
        // that the peers made the round trip.
        assertEquals(new CameraPhotoParameters(photo.getPhoto(), Arrays.asList(4, 5)), photo);
    }

    /** The gallery strip shows the media store's photos, newest first; a tap returns the photo as a capture does. */
    @Test
    public void aGalleryPhotoReturnsAsTheCapture() throws Exception {
        // Gives the gallery entry a real file with known bytes, so the returned photo can be
        // matched against it byte for byte.
        File newest = File.createTempFile("newest", ".jpg");
        java.nio.file.Files.write(newest.toPath(), new byte[]{1, 2, 3});
        AttachActivityTest.MediaStoreStandIn.files.put("12", newest);
        // Two photo rows are supplied; only id 12 has a file, and it must be the row shown first.
        AttachActivityTest.photos(new Object[]{11L, 1, "Camera", 100L}, new Object[]{12L, 2, "Screens", 300L});
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        new Navigator(Caller.class).open(activity);
        Caller caller = (Caller) shown(activity);
        Bundle args = new Bundle();
        args.putIntArray(CameraUIFragment.KEY_PEER_IDS, new int[]{4});
        new Navigator(CameraUIFragment.class, args).openForResult(caller, 3);
        CameraUIView view = (CameraUIView) shown(activity).getView();
        // The strip fills in asynchronously, so the test waits until both rows have views.
        ApiStandIn.idleUntil(() -> view.getGalleryStrip().getChildCount() == 2);

        // Tapping child 0 must return the file mapped under 12, with the bytes 1, 2 and 3, which
        // shows that the strip's order put that row first.
        view.getGalleryStrip().getChildAt(0).performClick();
        // The result arrives after asynchronous work, so the test waits until Caller is on top and
        // its data is set.
        ApiStandIn.idleUntil(() -> shown(activity) instanceof Caller && ((Caller) shown(activity)).data != null);
        CameraPhotoParameters photo = ((Caller) shown(activity)).data.getParcelableExtra(CameraUIFragment.KEY_PHOTO);
        assertEquals(new CameraPhotoParameters(photo.getPhoto(), Arrays.asList(4)), photo);
        assertTrue(Arrays.equals(new byte[]{1, 2, 3}, java.nio.file.Files.readAllBytes(photo.getPhoto().toPath())));
    }

    /**
     * A gallery video opens the story editor, which loops it and mutes it; its send button checks the stickers
     * (one not loaded stops the save), tells of a failed save and returns the saved story's video with the peers.
     */
    @Test
    public void aGalleryVideoOpensTheEditorWhichLoopsMutedAndSaves() throws Exception {
        // The clip's bytes 4, 5 and 6 are later read back from the saved video to show that the
        // saved story came from this file.
        File source = File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(source.toPath(), new byte[]{4, 5, 6});
        AttachActivityTest.MediaStoreStandIn.files.put("21", source);
        // No photo rows are passed, so the strip's single entry is the video row with id 21.
        AttachActivityTest.photos();
        AttachActivityTest.MediaStoreStandIn.videoRows = new Object[][]{{21L, 1, "Camera", 500L}};
        // Builds the media store content URI for video 21, which is the data source the editor's
        // player is expected to open.
        android.net.Uri video = android.net.Uri.withAppendedPath(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "21");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Registers the clip with the shadow player as three seconds long with no preparation
        // delay, so the player can prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, video), new ShadowMediaPlayer.MediaInfo(3000, 0));
        new Navigator(Caller.class).open(activity);
        Bundle args = new Bundle();
        args.putIntArray(CameraUIFragment.KEY_PEER_IDS, new int[]{7});
        // Peer 7 must come back in the final result intent.
        new Navigator(CameraUIFragment.class, args).openForResult((Caller) shown(activity), 3);
        CameraUIView view = (CameraUIView) shown(activity).getView();
        ApiStandIn.idleUntil(() -> view.getGalleryStrip().getChildCount() == 1);

        view.getGalleryStrip().getChildAt(0).performClick();
        // The editor is taken from the camera view's last child, where it has to be for this
        // lookup to work.
        VideoCameraEditorView editor = (VideoCameraEditorView) view.getChildAt(view.getChildCount() - 1);
        // Lets the player prepare and start before its state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MediaPlayer player = findPlayer(editor);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        ImageView mute = editor.findViewById(R.id.editor_mute);
        // The first click mutes the player, with left volume 0 and the sound-off icon; the second
        // click restores volume 1.
        mute.performClick();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(R.drawable.ic_editor_sound_off, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);

        // A bitmap sticker with a null bitmap should make the send button refuse to save.
        editor.getStickersDrawingView().addSticker(new BitmapSticker(null, 100, "loading"));
        editor.findViewById(R.id.editor_send).performClick();
        // Runs the posted work so that the toast exists before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.editor_stickers_not_ready), ShadowToast.getTextOfLatestToast());
        // The refused save leaves the camera screen in place, and no result is sent back to
        // Caller.
        assertTrue(shown(activity) instanceof CameraUIFragment);

        // Removes the blocking sticker, then points id 21 at a path that does not exist so the
        // next save fails.
        editor.getStickersDrawingView().getStickers().clear();
        AttachActivityTest.MediaStoreStandIn.files.put("21", new File(source.getPath() + ".gone"));
        editor.findViewById(R.id.editor_send).performClick();
        ApiStandIn.idleUntil(() -> activity.getString(R.string.story_editor_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        // After a failed save the editor keeps playing, so the player is still in the started
        // state.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        // Restores the real file so that the third send can succeed.
        AttachActivityTest.MediaStoreStandIn.files.put("21", source);
        editor.findViewById(R.id.editor_send).performClick();
        ApiStandIn.idleUntil(() -> shown(activity) instanceof Caller && ((Caller) shown(activity)).data != null);
        Intent data = ((Caller) shown(activity)).data;
        // Only peer 7 was passed in, so the result must hold exactly the array containing 7.
        assertTrue(Arrays.equals(new int[]{7}, data.getIntArrayExtra(CameraUIFragment.KEY_PEER_IDS)));
        assertTrue(Arrays.equals(new byte[]{4, 5, 6}, java.nio.file.Files.readAllBytes(new File(data.getStringExtra(CameraUIFragment.KEY_VIDEO)).toPath())));
        // After a successful save the player has reached its end state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Scans only the editor's direct children for the first video view and reads its private
     * player field. It fails the test if there is no such child.
     */
    private static MediaPlayer findPlayer(VideoCameraEditorView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof SystemVideoView) {
                return ReflectionHelpers.getField(view.getChildAt(i), "player");
            }
        }
        throw new AssertionError("no video view");
    }

    @Test
    public void captureBeforeTheCameraOpensWaitsForIt() {
        // Builds the camera view by hand and does not attach it, so its camera cannot open yet.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraUIView view = new CameraUIView(activity);
        java.util.List<CameraPhotoParameters> photos = new java.util.ArrayList<>();
        // The host records every photo it is given. It is always active, writes to waiting.jpg in
        // the cache directory and does nothing for settings or the editor. Peer 9 is passed to the
        // presenter.
        new CameraUIPresenter(view, new CameraUIPresenter.Host() {
            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public File photoFile() {
                return new File(activity.getCacheDir(), "waiting.jpg");
            }

            @Override
            public void onPhotoTaken(CameraPhotoParameters parameters) {
                photos.add(parameters);
            }

            @Override
            public void openSettings() {
            }

            @Override
            public void openEditor(android.net.Uri video) {
            }
        }, Arrays.asList(9));

        // Two clicks before the camera opens must together produce a single photo, and only once
        // the view is attached.
        view.getCaptureButton().performClick();
        view.getCaptureButton().performClick();
        // Nothing is captured while the view is detached.
        assertTrue(photos.isEmpty());
        // Attaching the view and idling the looper lets the camera open, and the pending capture
        // then runs.
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one photo means the second early click did not queue another capture.
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).getPhoto().exists());
    }
}
