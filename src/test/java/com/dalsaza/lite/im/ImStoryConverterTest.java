/*
 * Runs the engine's story converter on a file of random bytes and checks the written copy's name,
 * content and progress reports. The content must match byte for byte, so the test expects the
 * bytes to pass through unchanged. A second call on a missing source must fail with
 * MediaConverterException wrapping FileNotFoundException.
 */
package com.dalsaza.lite.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;

import com.dalsaza.lite.media.MediaConverterException;
import com.vk.im.engine.StoryConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The engine's story converter (the stories' CameraVideoEncoder, waited for) writes the story's video with its progress. */
@RunWith(RobolectricTestRunner.class)
public class ImStoryConverterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Taken from the engine's config, so the test covers the converter the engine is set up with.
     */
    private final StoryConverter converter = ImEngineHolder.get().getConfig().getStoryConverter();

    @Test
    public void writesTheStoryVideoWithProgressAndAFailedEncodingIsWrapped() throws Exception {
        // A fixed seed gives the same 200,000 bytes on every run.
        byte[] video = new byte[200_000];
        new Random(5).nextBytes(video);
        File source = new File(context.getCacheDir(), "story-source.mp4");
        Files.write(source.toPath(), video);
        List<Integer> progress = new ArrayList<>();

        // Each report becomes a whole percentage by integer division: 50,000 of 200,000 gives 25.
        // The output directory is the cache directory.
        Uri out = converter.convert(context, Uri.fromFile(source), context.getCacheDir(), (current, total) -> progress.add(current * 100 / total));

        File written = new File(out.getPath());
        // Written as im-story-video-<digits>.mp4; the file name is passed as the assertion
        // message.
        assertTrue(written.getName(), written.getName().matches("im-story-video-\\d+\\.mp4"));
        assertArrayEquals(video, Files.readAllBytes(written.toPath()));
        // The final report must be 100, and at least one report must fall strictly between 0 and
        // 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> p > 0 && p < 100));

        File missing = new File(context.getCacheDir(), "story-missing.mp4");
        try {
            // A null progress listener is accepted; the failure comes from the missing source, not
            // the listener.
            converter.convert(context, Uri.fromFile(missing), context.getCacheDir(), null);
            fail();
        } catch (Exception expected) {
            assertTrue(expected instanceof MediaConverterException);
            assertTrue(expected.getCause() instanceof FileNotFoundException);
        }
    }
}
