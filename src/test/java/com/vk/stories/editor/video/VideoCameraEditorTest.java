package com.vk.stories.editor.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.dalsaza.lite.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoCameraEditorTest {
    @Test
    public void videoLoopsOnceItIsPreparedAndMuteTogglesItsSound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri video = Uri.parse("file:///story.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, video), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoCameraEditorView view = new VideoCameraEditorView(activity);
        activity.setContentView(view);
        new VideoCameraEditorPresenter(view, video);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        MediaPlayer player = findPlayer(view);
        ShadowMediaPlayer shadow = shadowOf(player);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertTrue(player.isLooping());
        assertEquals(1f, shadow.getLeftVolume(), 0f);

        ImageView mute = view.findViewById(R.id.editor_mute);
        mute.performClick();
        assertEquals(0f, shadow.getLeftVolume(), 0f);
        assertEquals(R.drawable.ic_editor_sound_off, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(1f, shadow.getLeftVolume(), 0f);
        assertEquals(R.drawable.ic_editor_sound_on, shadowOf(mute.getDrawable()).getCreatedFromResId());
    }

    private static MediaPlayer findPlayer(VideoCameraEditorView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof com.vk.media.player.video.view.SystemVideoView) {
                return org.robolectric.util.ReflectionHelpers.getField(view.getChildAt(i), "player");
            }
        }
        throw new AssertionError("no video view");
    }
}
