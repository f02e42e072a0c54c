/*
 * Runs the engine's video converter on a file of random bytes and checks the written file's name,
 * content and progress. A second test covers its two failures: a non-file URI throws a bare
 * FileNotFoundException, while a missing local file is wrapped in MediaConverterException.
 */
package com.dalsaza.lite.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;

import com.dalsaza.lite.media.MediaConverterException;
import com.vk.im.engine.FileConverter;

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

/** The engine's video converter (ImVideoConverter over the transcoder) writes the upload's file and reports its progress. */
@RunWith(RobolectricTestRunner.class)
public class ImVideoConverterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Taken from the engine's config, so the test covers the converter the engine is set up with.
     */
    private final FileConverter converter = ImEngineHolder.get().getConfig().getVideoConverter();

    @Test
    public void writesTheVideoWithProgress() throws Exception {
        byte[] video = new byte[200_000];
        // A fixed seed gives the same bytes on every run.
        new Random(3).nextBytes(video);
        File source = new File(context.getCacheDir(), "source.mp4");
        Files.write(source.toPath(), video);
        List<Integer> progress = new ArrayList<>();

        // Each report becomes a whole percentage by integer division: 100,000 of 200,000 gives 50.
        Uri out = converter.convert(context, Uri.fromFile(source), context.getCacheDir(), (current, total) -> progress.add(current * 100 / total));

        File written = new File(out.getPath());
        // Written into the cache directory as im-upload-video-<digits>.mp4.
        assertTrue(written.getName(), written.getName().matches("im-upload-video-\\d+\\.mp4"));
        assertArrayEquals(video, Files.readAllBytes(written.toPath()));
        // Unlike the story test, this one pins the first report to 0 as well as the last to 100.
        assertEquals(0, (int) progress.get(0));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> p > 0 && p < 100));
    }

    @Test
    public void anUnknownSourceIsNotFoundAndAFailedTranscodeIsWrapped() throws Exception {
        try {
            // An http URI is refused before any conversion, with FileNotFoundException thrown as
            // is, not wrapped.
            converter.convert(context, Uri.parse("http://host/video.mp4"), context.getCacheDir(), null);
            fail();
        } catch (Exception expected) {
            assertTrue(expected instanceof FileNotFoundException);
        }
        try {
            // A file URI whose file is absent fails inside the conversion, so the
            // FileNotFoundException arrives as the cause of a MediaConverterException.
            converter.convert(context, Uri.fromFile(new File(context.getCacheDir(), "missing.mp4")), context.getCacheDir(), null);
            fail();
        } catch (Exception expected) {
            assertTrue(expected instanceof MediaConverterException);
            assertTrue(expected.getCause() instanceof FileNotFoundException);
        }
    }
}
