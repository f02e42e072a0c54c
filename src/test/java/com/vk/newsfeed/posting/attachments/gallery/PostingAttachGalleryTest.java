/*
 * Tests the composer's photo and camera paths from picking to publishing. The main activity, the
 * attach screen and the image picker are each built by hand from the intent the previous one
 * started. Each result is then delivered back with the shadow's receiveResult, following the chain
 * that the app starts. The api is given an answer for every call on the upload path, and
 * publishing is checked through the attachments string that wall.post receives. The composer opens
 * for owner 7, which becomes the owner part of each attachment name.
 */
package com.vk.newsfeed.posting.attachments.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.ImagePickerActivity;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.attachpicker.AttachActivityTest;
import com.vk.newsfeed.FeedApiTest;
import com.vk.newsfeed.posting.PostingFragment;
import com.vk.newsfeed.posting.attachments.PostingAttachActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.util.Collections;

/**
 * The composer's "Photo": the gallery page lists the media store's photos, and the picked ones come back as attachments;
 * its "Camera": the photo that the camera app writes to the capture file comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingAttachGalleryTest extends FeedApiTest {
    /**
     * Set inside each test, so it stays null if a test fails before building the activity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Written by openCamera, so the loop and the final camera step can deliver the picker's result
     * to the attach screen that started it.
     */
    private PostingAttachActivity attach;

    @After
    public void closeScreen() {
        // The null check covers a test that failed before controller was assigned.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void thePickedPhotosComeBackToTheComposer() throws Exception {
        // The answers cover the whole publish path. The upload server's URL points back at the
        // api's own server under /upload/wall, so the upload POST is answered here too.
        api.reset();
        api.answer("execute.getPostingSettings.json", "{\"response\":{\"groups\":[]}}");
        api.answer("wall.post.json", "{\"response\":{\"post_id\":77}}");
        api.answer("photos.getWallUploadServer.json", "{\"response\":{\"upload_url\":\"" + api.server.url() + "/upload/wall\"}}");
        api.answer("upload.wall.json", "{\"server\":9,\"photo\":\"[1]\",\"hash\":\"h\"}");
        api.answer("photos.saveWallPhoto.1.json", "{\"response\":[{\"id\":501,\"owner_id\":7}]}");
        // The two numbered saveWallPhoto answers give ids 501 and 502, which the attachments
        // string at the end expects in pick order.
        api.answer("photos.saveWallPhoto.2.json", "{\"response\":[{\"id\":502,\"owner_id\":7}]}");
        // Photos 12 and 13 get temp files with distinct bytes, so their uploads read real content.
        // Photo 11 is listed but never picked, so it needs no file.
        for (String id : new String[]{"12", "13"}) {
            java.io.File file = java.io.File.createTempFile("photo" + id, ".jpg");
            java.nio.file.Files.write(file.toPath(), ("pixels " + id).getBytes());
            AttachActivityTest.MediaStoreStandIn.files.put(id, file);
        }
        // Going by the comment below, the last value orders the grid newest first: 3000 (12), 2000
        // (11), 1000 (13).
        AttachActivityTest.photos(new Object[]{11L, 5, "Camera", 2000L}, new Object[]{12L, 5, "Camera", 3000L},
                new Object[]{13L, 6, "Trips", 1000L});
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // The draft composer opens for owner 7, the owner_id that the saved photos answer with.
        new PostingFragment.Builder().withOwner(7).withDraft().open(controller.get());
        View root = controller.get().findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_text) != null);

        root.findViewById(R.id.posting_attach_photo).performClick();
        // Robolectric records the started activity instead of launching it, so the attach screen
        // is built from that exact intent.
        Intent request = Shadows.shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        ActivityController<PostingAttachActivity> picker = Robolectric.buildActivity(PostingAttachActivity.class, request).setup().visible();
        RecyclerView grid = picker.get().findViewById(R.id.recycler_view);
        // Waits until the adapter holds all three media store rows.
        ApiStandIn.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // A measure and layout at a fixed size are needed before getChildAt can return the cells
        // clicked below.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 800);

        // Newest first: 12, 11, 13. Pick 13, then 12.
        grid.getChildAt(2).performClick();
        // Cell 0 is photo 12, picked second.
        grid.getChildAt(0).performClick();
        // The counter shows how many photos are picked, here 2.
        assertEquals("2", ((android.widget.TextView) picker.get().findViewById(R.id.attach_counter)).getText().toString());
        picker.get().findViewById(R.id.attach).performClick();
        // Clicking attach sets the result intent and finishes the picker.
        Intent result = Shadows.shadowOf(picker.get()).getResultIntent();
        assertTrue(picker.get().isFinishing());

        // Delivering the result with the same request intent lets the composer match it to the
        // picker it started.
        Shadows.shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, result);
        android.view.ViewGroup attachments = root.findViewById(R.id.posting_attachments);
        // There is one attachment view per picked photo.
        ApiStandIn.idleUntil(() -> attachments.getChildCount() == 2);
        assertTrue(ApiStandIn.texts(attachments).contains("Photo"));

        // Publishing uploads both photos to the wall first (13, then 12, as picked) and names them.
        root.findViewById(R.id.close).performClick();
        // wall.post is sent only after both uploads, so waiting on it covers the whole chain.
        ApiStandIn.idleUntil(() -> api.count("wall.post") == 1);
        assertEquals(2, api.count("photos.saveWallPhoto"));
        // Each photo is named photo<owner_id>_<id> and joined with a comma in pick order: 13 got
        // 501, and 12 got 502.
        assertEquals("photo7_501,photo7_502", api.lastCall("wall.post").get("attachments"));
    }

    /** The composer's "Camera" as the app starts it: the attach screen (kept in attach) and its image picker. */
    private ImagePickerActivity openCamera(View root) {
        // The camera button starts the same attach activity as the photo button, and its request
        // intent is again read from the shadow.
        root.findViewById(R.id.posting_attach_camera).performClick();
        Intent request = Shadows.shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        attach = Robolectric.buildActivity(PostingAttachActivity.class, request).setup().visible().get();
        // The attach screen opened for the camera at once starts the image picker for a result.
        // That picker request is what gets built next.
        Intent pick = Shadows.shadowOf(attach).getNextStartedActivityForResult().intent;
        // The picker is only set up and not made visible; its capture intent is read straight away
        // by the caller.
        return Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
    }

    @Test
    public void theCameraAppsPhotoIsAttachedAndUploadedWhileAnEmptyOkOrACancelAttachesNothing() throws Exception {
        // Only one photo is uploaded in this test, so a single saveWallPhoto answer is enough.
        api.reset();
        api.answer("execute.getPostingSettings.json", "{\"response\":{\"groups\":[]}}");
        api.answer("wall.post.json", "{\"response\":{\"post_id\":77}}");
        api.answer("photos.getWallUploadServer.json", "{\"response\":{\"upload_url\":\"" + api.server.url() + "/upload/wall\"}}");
        api.answer("upload.wall.json", "{\"server\":9,\"photo\":\"[1]\",\"hash\":\"h\"}");
        api.answer("photos.saveWallPhoto.json", "{\"response\":[{\"id\":501,\"owner_id\":7}]}");
        // An empty media store means only the camera photo can ever come back.
        AttachActivityTest.photos();
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        new PostingFragment.Builder().withOwner(7).withDraft().open(controller.get());
        View root = controller.get().findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_text) != null);

        // The camera app opens its output and writes nothing, then answers OK or cancels: no photo comes back, the gallery stays.
        for (int answer : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            // Each loop pass opens a fresh attach screen and picker, so attach is replaced each
            // time.
            ImagePickerActivity picker = openCamera(root);
            Intent request = Shadows.shadowOf(picker).getNextStartedActivityForResult().intent;
            // Opening and closing the output at once leaves an empty file, as a camera app would
            // if it wrote nothing.
            picker.getContentResolver().openOutputStream(request.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT)).close();
            Shadows.shadowOf(picker).receiveResult(request, answer, null);
            // With empty output the picker sets no result intent, whether the answer was OK or
            // cancel.
            assertNull(Shadows.shadowOf(picker).getResultIntent());
            // The picker's own result code is passed on unchanged, and the attach screen must not
            // finish when no photo comes back.
            Shadows.shadowOf(attach).receiveResult(picker.getIntent(), Shadows.shadowOf(picker).getResultCode(), null);
            assertFalse(attach.isFinishing());
        }

        // The camera app, told a content uri that it may write, writes the photo there while the picker waits, and answers OK.
        ImagePickerActivity picker = openCamera(root);
        ShadowActivity.IntentForResult capture = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        assertFalse(picker.isFinishing());
        // The picker asks for a capture through the standard image capture action.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The write grant on the intent is what lets the camera app write to the content uri.
        assertTrue((capture.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The bytes go in before the OK answer, as the picker reads the file when the result
        // arrives.
        try (OutputStream out = picker.getContentResolver().openOutputStream(output)) {
            out.write("pixels".getBytes());
        }
        Shadows.shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // With a non-empty file the picker finishes, and its result data is the uri of the taken
        // photo.
        assertTrue(picker.isFinishing());
        Uri photo = Shadows.shadowOf(picker).getResultIntent().getData();

        // The gallery returns it to the composer, which attaches it and uploads it on publishing.
        Shadows.shadowOf(attach).receiveResult(picker.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        Intent result = Shadows.shadowOf(attach).getResultIntent();
        // The attach screen passes the photo on as a one-element list, under "result_files" inside
        // the "result_attachments" bundle.
        assertEquals(Collections.singletonList(photo), result.getBundleExtra("result_attachments").getParcelableArrayList("result_files"));
        // The composer gets that result against the attach screen's own intent, the one it
        // started.
        Shadows.shadowOf(controller.get()).receiveResult(attach.getIntent(), Activity.RESULT_OK, result);
        android.view.ViewGroup attachments = root.findViewById(R.id.posting_attachments);
        ApiStandIn.idleUntil(() -> attachments.getChildCount() == 1);
        root.findViewById(R.id.close).performClick();
        ApiStandIn.idleUntil(() -> api.count("wall.post") == 1);
        // The single upload is named with the one saved id, 501.
        assertEquals("photo7_501", api.lastCall("wall.post").get("attachments"));
    }
}
