/*
 * Copies the content behind a Uri into a file or an output stream and reports progress through an
 * optional callback. Both public entry points open their streams through FileUtils and lead into
 * one checking routine. That routine stops early when either stream is missing and closes
 * whichever one did open. The copy itself runs in 8 KB chunks and closes both streams whether it
 * succeeds or fails.
 */
package com.vk.core.f;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UriCopier {

    public static boolean copy(Context ctx, Uri src, File dst, ProgressCallback callback) {
        return copy(ctx, src, FileUtils.Streams.openOutputStream(dst), callback);
    }

    public static boolean copy(Context ctx, Uri src, OutputStream dst, ProgressCallback callback) {
        return copyStream(FileUtils.Streams.openInputStream(ctx, src), dst, callback);
    }

    /**
     * The callback may be null. A null stream means opening failed: onFailure fires without
     * onStart, and the other stream is closed so it is not left open.
     */
    private static boolean copyStream(InputStream in, OutputStream out, ProgressCallback callback) {
        if (in == null) {
            if (callback != null)
                callback.onFailure();
            if (out != null)
                FileUtils.Streams.closeQuietly(new Closeable[]{out});
            return false;
        }
        if (out == null) {
            if (callback != null)
                callback.onFailure();
            FileUtils.Streams.closeQuietly(new Closeable[]{in});
            return false;
        }
        return doCopy(in, out, callback);
    }

    private static boolean doCopy(InputStream in, OutputStream out, ProgressCallback callback) {
        // onStart fires only once both streams are open; onSuccess or onFailure follows it.
        if (callback != null)
            callback.onStart();
        try {
            byte[] buffer = new byte[8192];
            int count;
            // Reads until read returns -1 at the end of the stream. For example, a 20,000 byte
            // source is read as 8192, 8192 and 3616 bytes.
            while((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            if (callback != null) callback.onSuccess();
            return true;
        } catch (IOException ex) {
            Log.w("example", ex.getMessage(), ex);
            if (callback != null) callback.onFailure();
            return false;
        } finally {
            // Both streams are closed on success and on failure alike, so a caller's stream cannot
            // be reused after a copy.
            FileUtils.Streams.closeQuietly(new Closeable[]{in, out});
        }
    }

    public interface ProgressCallback {

        void onStart();

        void onSuccess();

        void onFailure();
    }
}
