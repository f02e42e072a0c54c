/*
 * Helpers for the app's files. They create temp files in the cache directory and content uris
 * through the app's FileProvider. The Streams open methods return null instead of throwing, and
 * closeQuietly closes any number of streams, skipping nulls and ignoring IOException.
 */
package com.vk.core.f;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.vk.core.util.AppContextHolder;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files of the app: temp files in its cache, and streams that fail as null. */
public final class FileUtils {
    private FileUtils() {
    }

    public static File newTempFile() throws IOException {
        // createTempFile puts a random part between "tmp" and ".tmp" and creates the file, so each
        // call gives a new, empty file.
        return File.createTempFile("tmp", ".tmp", AppContextHolder.context.getCacheDir());
    }

    /** A capture file's content uri (the app's FileProvider), as another app (the camera) is told where to write. */
    public static android.net.Uri toUri(File file) {
        // The file must lie under one of the paths configured for this authority's provider, or
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(AppContextHolder.context, "com.dalsaza.lite.fileprovider", file);
    }

    public static boolean delete(File file) {
        // A null file counts as not deleted.
        return file != null && file.delete();
    }

    public static final class Streams {
        private Streams() {
        }

        public static void closeQuietly(Closeable... closeables) {
            // Each close is tried on its own, so one failing stream does not stop the rest from
            // being closed.
            for (Closeable c : closeables) {
                try {
                    if (c != null) {
                        c.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }

        public static OutputStream openOutputStream(File file) {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                // This also catches FileNotFoundException, which is thrown for a missing directory
                // or a path that cannot be written.
                return null;
            }
        }

        public static InputStream openInputStream(Context context, Uri uri) {
            try {
                return context.getContentResolver().openInputStream(uri);
            } catch (IOException | SecurityException e) {
                // SecurityException comes from a provider that refuses read access to the uri.
                return null;
            }
        }
    }
}
