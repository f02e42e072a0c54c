/*
 * One Robolectric test opens the feed with a post carrying a podcast attachment and walks its
 * card. It checks the text and duration, plays and pauses through AudioFacade, faves the episode
 * and opens the podcast's episodes. ShadowMediaPlayer is told the stream's length beforehand so
 * playback can start without a real file. Each step waits for its request or view state before
 * checking.
 */
package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.audio.AudioFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** A post's podcast episode in the feed: plays and pauses through AudioFacade, faves, opens the podcast's page. */
@RunWith(RobolectricTestRunner.class)
public class PodcastAttachmentTest extends FeedApiTest {
    @Test
    public void episodePlaysPausesFavesAndOpensItsPage() throws Exception {
        // Resets inside the test, since this class has no @Before of its own.
        api.reset();
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":11,\"post_id\":5,\"date\":1600000100,"
                + "\"text\":\"New episode\",\"attachments\":[{\"type\":\"podcast\",\"podcast\":{\"id\":3,\"owner_id\":-7,\"artist\":\"Talk show\","
                + "\"title\":\"Episode one\",\"duration\":125,\"url\":\"http://p/3.mp3\",\"podcast_info\":{\"time\":300}}}]}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        api.answer("fave.addPodcastEpisode.json", "{\"response\":1}");
        api.answer("podcasts.getEpisodes.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        // Registers the mp3 URL with Robolectric's media player as 125000 ms long with no
        // preparation delay, matching the attachment's duration of 125 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://p/3.mp3"), new ShadowMediaPlayer.MediaInfo(125000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Episode one") != null);
        String texts = ApiStandIn.texts(root);
        // The 5 min matches podcast_info.time of 300 seconds, while the 125-second duration shows
        // as 2:05 in time_text.
        assertTrue(texts, texts.contains("Episode one\nTalk show\n \u2219 5 min\n"));
        assertEquals("2:05", ((TextView) root.findViewById(R.id.time_text)).getText().toString());

        View play = root.findViewById(R.id.play_button);
        play.performClick();
        // Playback must show both in AudioFacade and in the play button's selected state before
        // the track is checked.
        ApiStandIn.idleUntil(() -> AudioFacade.isPlaying() && play.isSelected());
        assertEquals("Episode one", AudioFacade.getCurrentTrack().getTitle());
        TextView time = root.findViewById(R.id.time_text);
        // While playing, time_text shows the remaining time with a minus sign, so starting from
        // 2:05 it reads -2:0 something.
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("-2:0"));
        play.performClick();
        ApiStandIn.idleUntil(() -> !play.isSelected());
        assertFalse(AudioFacade.isPlaying());

        View fave = root.findViewById(R.id.fave_button);
        fave.performClick();
        ApiStandIn.idleUntil(() -> api.count("fave.addPodcastEpisode") == 1);
        // Faving sends the episode's owner_id -7, then shows a toast and marks the button
        // selected.
        api.assertSent("fave.addPodcastEpisode", "owner_id", "-7");
        ApiStandIn.idleUntil(() -> "Added to bookmarks".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fave.isSelected());

        ((View) play.getParent().getParent().getParent()).performClick();
        // The view three levels above the play button is the card; tapping it opens the podcast's
        // page, whose load asks podcasts.getEpisodes for owner -7.
        ApiStandIn.idleUntil(() -> api.count("podcasts.getEpisodes") == 1);
        api.assertSent("podcasts.getEpisodes", "owner_id", "-7");
    }
}
