/*
 * Runs PollPhotoUploadTask twice against answers set once for the class. The first run gets its
 * upload URL from polls.getPhotoUploadServer and posts the file there. The upload answer's photo
 * and hash are then passed to polls.savePhoto, whose id and owner_id appear in the returned
 * PhotoPoll. The second run receives an upload answer without a hash and must throw
 * UploadException before it makes a second savePhoto call.
 */
package com.dalsaza.lite.upload.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dalsaza.lite.ApiStandIn;
import com.vk.dto.polls.PhotoPoll;
import com.vk.upload.base.UploadException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import apiserver.ApiServer;

/** A poll's photo: the upload server from the API, the file posted there, the photo saved with the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class PollPhotoUploadTaskTest {
    private static ApiStandIn api;

    @BeforeClass
    public static void startServer() throws IOException {
        api = ApiStandIn.start();
        // The upload URL points back at the API server's /upload/poll path, so the upload appears
        // in the call list as method "upload.poll".
        api.answer("polls.getPhotoUploadServer.json", "{\"response\":{\"upload_url\":\"" + api.server.url() + "/upload/poll\"}}");
        // The first upload answer has both photo and hash; the second, in the next line, has no
        // hash.
        api.answer("upload.poll.1.json", "{\"photo\":\"[1,2]\",\"hash\":\"h1\"}");
        api.answer("upload.poll.2.json", "{\"photo\":\"[1,2]\"}");
        api.answer("polls.savePhoto.json", "{\"response\":{\"id\":77,\"owner_id\":-5}}");
    }

    @AfterClass
    public static void stopServer() {
        api.server.stop();
    }

    @Test
    public void uploadedPhotoIsSavedAndAnAnswerWithoutHashFails() throws Exception {
        File photo = File.createTempFile("poll", ".jpg");
        Files.write(photo.toPath(), "pixels".getBytes());

        // Owner −5 is passed to the task and comes back both as the request's owner_id "−5" and as
        // the saved photo's ownerId.
        PhotoPoll saved = (PhotoPoll) new PollPhotoUploadTask(photo.getPath(), -5).upload();
        assertEquals(77, saved.id);
        assertEquals(-5, saved.ownerId);
        List<ApiServer.Call> calls = api.server.calls();
        assertEquals("polls.getPhotoUploadServer", calls.get(0).method);
        assertEquals("-5", calls.get(0).params.get("owner_id"));
        assertEquals("upload.poll", calls.get(1).method);
        assertEquals("polls.savePhoto", calls.get(2).method);
        // The photo string from the upload answer, "[1,2]", is sent to polls.savePhoto together
        // with hash "h1".
        assertEquals("[1,2]", calls.get(2).params.get("photo"));
        assertEquals("h1", calls.get(2).params.get("hash"));

        assertThrows(UploadException.class, () -> new PollPhotoUploadTask(photo.getPath(), -5).upload());
        // The failing run stops before saving, so polls.savePhoto is still counted once.
        assertEquals(1, api.count("polls.savePhoto"));
    }
}
