/*
 * Opens the posting composer in MainActivity and attaches a temporary video file through the
 * fragment's onActivityResult. The first upload URL points at a local socket that accepts the
 * connection and only reads until it closes, so the upload stays pending. Clicking the "Video"
 * view must then close that connection and broadcast UploadJob.ACTION_FAILED. A second attach with
 * a URL on the API server completes, and closing the composer must post a wall entry with only
 * that video and no stats.trackUploadServerState call.
 */
package com.dalsaza.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.newsfeed.posting.PostingFragment;
import com.vk.upload.base.UploadJob;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** The composer's attachments: a device's video uploads as it is attached; taken off, its upload is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsEditorViewTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Builds the bundle the fragment reads under "result_attachments": one file Uri and a matching
     * one-element video flag array set to true, delivered with request code 32 and RESULT_OK.
     */
    private static void attachVideo(PostingFragment composer, File file) {
        Bundle result = new Bundle();
        result.putParcelableArrayList("result_files", new ArrayList<>(java.util.Collections.singletonList(Uri.fromFile(file))));
        result.putBooleanArray("result_video_flags", new boolean[]{true});
        composer.onActivityResult(32, Activity.RESULT_OK, new Intent().putExtra("result_attachments", result));
    }

    @Test
    public void takingAPendingVideoOffCancelsItsUploadAndAnUploadedOneIsPosted() throws Exception {
        // Three bytes are written, which matches the size of 3 in the later upload.video answer.
        File file = File.createTempFile("clip", ".mp4");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        api.answer("execute.getPostingSettings.json", "{\"response\":{\"groups\":[]}}");
        api.answer("wall.post.json", "{\"response\":{\"post_id\":77}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Owner 7 matches owner_id 7 in both video.save answers.
        new PostingFragment.Builder().withOwner(7).open(activity);
        View root = activity.findViewById(R.id.main_container);
        // The composer is looked up only after its posting_text view exists, which shows its view
        // has been created.
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_text) != null);
        PostingFragment composer = (PostingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);

        // held turns true once the upload has connected; closed turns true after the connection
        // ends, whether by end of stream or by an error.
        AtomicBoolean held = new AtomicBoolean();
        AtomicBoolean closed = new AtomicBoolean();
        try (ServerSocket stalling = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = stalling.accept(); InputStream in = socket.getInputStream()) {
                    held.set(true);
                    // The loop reads until the client closes and never writes an answer, so the
                    // upload cannot finish by itself.
                    while (in.read() != -1) {
                    }
                } catch (Exception ignored) {
                }
                closed.set(true);
            }).start();
            // This answer sends the upload to the stalling socket and gives video_id 30 for the
            // attachment that will be taken off.
            api.answer("video.save.json", "{\"response\":{\"upload_url\":\"http://127.0.0.1:" + stalling.getLocalPort() + "/upload\",\"video_id\":30,\"owner_id\":7}}");
            attachVideo(composer, file);
            // The attachment is taken off only after its upload has connected, so there is a
            // running upload to cancel.
            ApiStandIn.idleUntil(held::get);
            ApiStandIn.findText(root, "Video").performClick();
            // Both the closed connection and a failure broadcast are required before the stalling
            // socket is closed.
            ApiStandIn.idleUntil(() -> closed.get() && shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(intent -> UploadJob.ACTION_FAILED.equals(intent.getAction())));
        }

        // video.save is answered again with video_id 31 and an upload URL on the API server, so
        // the second attach can finish.
        api.answer("video.save.json", "{\"response\":{\"upload_url\":\"" + api.server.url() + "/upload/video\",\"video_id\":31,\"owner_id\":7}}");
        api.answer("upload.video.json", "{\"size\":3}");
        attachVideo(composer, file);
        ((android.widget.EditText) root.findViewById(R.id.posting_text)).setText("Clip");
        root.findViewById(R.id.close).performClick();
        ApiStandIn.idleUntil(() -> api.count("wall.post") == 1);
        // The attachment is formatted as "video" followed by owner and id, giving video7_31; the
        // removed video 30 is absent.
        assertEquals("video7_31", api.lastCall("wall.post").get("attachments"));
        assertEquals(0, api.count("stats.trackUploadServerState"));
    }
}
