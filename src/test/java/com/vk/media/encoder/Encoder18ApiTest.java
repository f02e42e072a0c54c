/*
 * Runs Encoder18Api on a local file and records what its listener reports: progress percentages
 * and how many times encoding started. The first test checks that a 200 KiB input comes out byte
 * for byte, that progress ends at 100 after a lower value, and that a second encode call returns
 * false without starting again. The second test makes the output path a directory, so encoding
 * fails, the path is gone afterwards and no start is reported.
 */
package com.vk.media.encoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vk.media.MediaEncoder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Encoder18ApiTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit creates a new test instance for each method, so progress and started begin empty and
     * at zero in each test.
     */
    private final List<Integer> progress = new ArrayList<>();
    private int started;

    private final MediaEncoder.EncoderListener listener = new MediaEncoder.EncoderListener() {
        @Override
        public void onProgress(int percent) {
            progress.add(percent);
        }

        @Override
        public void onFrameProgress(int frames) {
        }

        @Override
        public void onEncodeStarted() {
            started++;
        }
    };

    @Test
    public void transcodesWithProgress() throws Exception {
        // The (byte) cast wraps i modulo 256, giving a repeating 0..255 pattern, so a dropped or
        // reordered chunk fails the byte comparison below.
        byte[] video = new byte[200 * 1024];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        File input = folder.newFile("in.mp4");
        Files.write(input.toPath(), video);
        File output = new File(folder.getRoot(), "out.mp4");

        Encoder18Api encoder = new Encoder18Api(listener);
        encoder.setConfig(new MediaEncoder.Config(input.getAbsolutePath(), output));
        assertTrue(encoder.encode());

        assertArrayEquals(video, Files.readAllBytes(output.toPath()));
        // The last report must be 100 and the first below it, so progress has to be reported along
        // the way and not only once at the end.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(progress.get(0) < 100);
        assertEquals(1, started);
        // Once started, encode() doesn't run again.
        assertFalse(encoder.encode());
        assertEquals(1, started);
    }

    @Test
    public void failedOutputIsDeleted() throws Exception {
        File input = folder.newFile("in.mp4");
        Files.write(input.toPath(), new byte[10]);
        // The output can't be written as a file, so the transcode fails and the output goes.
        File output = folder.newFolder("out.mp4");
        Encoder18Api encoder = new Encoder18Api(listener);
        encoder.setConfig(new MediaEncoder.Config(input.getAbsolutePath(), output));
        assertFalse(encoder.encode());
        assertFalse(output.exists());
        assertEquals(0, started);
    }
}
