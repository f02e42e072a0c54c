/*
 * Runs as a Callable and does blocking network and file work on the calling thread. The document
 * decides both the URL and the cache name: videoUrl when non-empty, saved as .mp4, otherwise
 * getUrl, saved as .gif. A missing file is downloaded with the shared OkHttp client into a .part
 * file. Between chunks the loader reports progress and checks the viewer's Disposable. A finished
 * download is renamed to the final name, so the final name appears after a full download.
 */
package com.dalsaza.lite.gifs;

import com.dalsaza.lite.api.Document;
import com.vk.core.util.AppContextHolder;
import com.vk.medianative.MediaAnimationDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the document's animation (its video when it has one, else the GIF) into the cache,
 * telling the viewer the progress, and makes the drawable that plays it. A file fetched before is
 * played at once.
 */
class GifViewerLoader implements Callable<MediaAnimationDrawable> {
    /**
     * One static client, shared by every loader.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final GifViewer viewer;
    private final Document document;

    GifViewerLoader(GifViewer viewer, Document document) {
        this.viewer = viewer;
        this.document = document;
    }

    @Override
    public MediaAnimationDrawable call() throws Exception {
        String url = document.videoUrl != null && !document.videoUrl.isEmpty() ? document.videoUrl : document.getUrl();
        // For example, owner 5 and id 9 with a video give gif_5_9.mp4.
        File file = new File(AppContextHolder.context.getCacheDir(), "gif_" + document.ownerId + "_" + document.id + (url.equals(document.videoUrl) ? ".mp4" : ".gif"));
        if (!file.exists()) {
            GifViewer.access$2100(viewer);
            File part = new File(file.getPath() + ".part");
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new java.io.IOException("The file server answered " + response.code());
                }
                // contentLength is -1 when unknown, and then no progress is reported.
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[16384];
                    long read = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        Disposable load = GifViewer.access$2400(viewer);
                        // Once that Disposable is disposed, the loop stops and null is returned.
                        // The .part file stays and is overwritten by the next FileOutputStream.
                        if (load != null && load.isDisposed()) {
                            return null;
                        }
                        out.write(buffer, 0, n);
                        read += n;
                        // For example, 4096 of 8192 bytes gives 4096 * 256 / 8192 - 127 = 1.
                        if (total > 0) {
                            // The viewer takes the progress from -127 (none) to 129 (all).
                            GifViewer.access$1200(viewer, (int) (read * 256 / total) - 127);
                        }
                    }
                }
            }
            // A failed rename is raised as an IOException rather than playing the .part file.
            if (!part.renameTo(file)) {
                throw new java.io.IOException("Cannot keep " + file);
            }
        }
        return new MediaAnimationDrawable(file.getPath());
    }
}
