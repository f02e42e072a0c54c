/*
 * Tests the upload base code: FileUploadJob, through a minimal DocUploadJob subclass talking to
 * the server in the class rule, and the interval merger used by ResumableUploadJob. A successful
 * job must return the server's JSON and end with a done broadcast. An HTTP failure must surface as
 * UploadException, report the server state to stats and end with a failed broadcast.
 */
package com.vk.upload.base;

import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalsaza.lite.ApiStandIn;
import com.vk.upload.base.ResumableUploadJob.UploadInterval;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** A file posted as a multipart form to the upload server that the API names (here the API stand-in). */
@RunWith(RobolectricTestRunner.class)
public class FileUploadJobTest {
    /**
     * As a JUnit class rule, the server is set up before the whole class runs and torn down after
     * it, so no start and stop hooks are written here.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Uploads to the fixed URL given at construction and keeps the last sent count reported by
     * progress, which the success test inspects. Its upload type, doc, is what the stats report
     * names as type.
     */
    static final class DocUploadJob extends FileUploadJob<JSONObject> {
        final String url;
        long sent;

        DocUploadJob(String path, String url) {
            super(path);
            this.url = url;
        }

        @Override
        protected JSONObject run() throws UploadException {
            return uploadToUrl(url);
        }

        @Override
        public void onProgress(long sent, long total) {
            this.sent = sent;
        }

        @Override
        protected String getUploadType() {
            return "doc";
        }
    }

    @Test
    public void filePostedToTheServerGivesItsJsonAndTheDoneBroadcast() throws Exception {
        File file = File.createTempFile("doc", ".txt");
        Files.write(file.toPath(), "hello".getBytes());
        // The answer registered for upload.doc is the JSON the job must return.
        api.answer("upload.doc.json", "{\"file\":\"abc\"}");
        DocUploadJob job = new DocUploadJob(file.getPath(), api.server.url() + "/upload/doc");
        assertEquals("abc", job.execute().getString("file"));
        // The file holds the 5 bytes of hello; the last progress call must report more than that.
        assertTrue(job.sent > 5);
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, because others may come before it.
        assertEquals(UploadJob.ACTION_DONE, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void serverErrorBecomesUploadExceptionAndIsCounted() throws Exception {
        File file = File.createTempFile("doc", ".txt");
        // The file is empty here, and nothing answers /upload/missing, so the request gets HTTP
        // 404.
        DocUploadJob job = new DocUploadJob(file.getPath(), api.server.url() + "/upload/missing");
        UploadException error = assertThrows(UploadException.class, job::execute);
        assertTrue(error.getCause() instanceof BadUploadServerException);
        // The stats call is sent after the failure, so the recorded calls are polled until it
        // appears.
        idleUntil(() -> api.server.calls().stream().anyMatch(c -> c.method.equals("stats.trackUploadServerState")));
        api.assertSent("stats.trackUploadServerState", "type", "doc", "state", "bad_response", "http_status", "404");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(UploadJob.ACTION_FAILED, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void intervalsMergeWhereTheyTouchOrOverlapInAnyOrder() {
        // Trace sorted by start: 0–10 and 10–15 touch and join as 0–15, 12–20 overlaps that and
        // extends it to 0–20, and 30–40 stands alone. The results carry true in the last field,
        // the same value passed to merge.
        List<UploadInterval> intervals = Arrays.asList(new UploadInterval(30, 40, "u", false),
                new UploadInterval(10, 15, "u", false), new UploadInterval(0, 10, "u", false), new UploadInterval(12, 20, "u", false));
        assertEquals(Arrays.asList(new UploadInterval(0, 20, "u", true), new UploadInterval(30, 40, "u", true)),
                IntervalMerger.INSTANCE.merge(intervals, true));
    }
}
