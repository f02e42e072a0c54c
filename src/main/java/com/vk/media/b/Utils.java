package com.vk.media.b;

import android.graphics.Bitmap;

import com.vk.media.MediaUtils.Preset;
import com.vk.media.MediaUtils.Size;

import java.util.ArrayList;
import java.util.Arrays;

/** Frame conversions and the video presets. */
public final class Utils {
    private Utils() {
    }

    /** The video sizes (16:9) from the smallest up, each with the bitrate it is encoded with. */
    public static final class Presets {
        public static final ArrayList<Preset> list = new ArrayList<>(Arrays.asList(
                new Preset(426, 240, 600_000),
                new Preset(640, 360, 1_000_000),
                new Preset(854, 480, 1_500_000),
                new Preset(1280, 720, 3_000_000),
                new Preset(1920, 1080, 6_000_000)));

        private Presets() {
        }

        /** The smallest preset at least height tall (the largest when none is), its sides swapped for portrait. */
        public static Size getSize(int height, boolean portrait) {
            Preset found = list.get(list.size() - 1);
            for (Preset preset : list) {
                if (preset.getHeight() >= height) {
                    found = preset;
                    break;
                }
            }
            return portrait ? new Size(found.getHeight(), found.getWidth()) : new Size(found.getWidth(), found.getHeight());
        }
    }

    /** The frame's NV21 picture as an ARGB bitmap; null when the frame holds no whole picture. */
    public static Bitmap toBitmap(Frame frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        if (frame.getBuffer() == null || width <= 0 || height <= 0 || frame.getBuffer().capacity() < width * height * 3 / 2) {
            return null;
        }
        byte[] data = frame.getBuffer().array();
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            int uv = width * height + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = Math.max((data[y * width + x] & 0xff) - 16, 0) * 1192;
                int v = (data[uv + (x & ~1)] & 0xff) - 128;
                int u = (data[uv + (x & ~1) + 1] & 0xff) - 128;
                int r = clamp(luma + 1634 * v);
                int g = clamp(luma - 833 * v - 400 * u);
                int b = clamp(luma + 2066 * u);
                colors[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return Math.min(Math.max(value >> 10, 0), 255);
    }
}
