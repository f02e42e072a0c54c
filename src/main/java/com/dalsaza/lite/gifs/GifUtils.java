/*
 * loadGif returns a cold Observable. On subscription it copies the URL's bytes into a cache file
 * named after the id, or after the URL's hash in hex when id is null, and wraps that file in a
 * MediaAnimationDrawable.
 */
package com.dalsaza.lite.gifs;

import com.vk.core.util.AppContextHolder;
import com.vk.medianative.MediaAnimationDrawable;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import io.reactivex.Observable;

/** GIFs: loadGif downloads one into the cache folder and plays it in a MediaAnimationDrawable. */
public final class GifUtils {
    private GifUtils() {
    }

    public static Observable<MediaAnimationDrawable> loadGif(String url, String id) {
        return Observable.fromCallable(() -> {
            File file = new File(AppContextHolder.context.getCacheDir(), "gif_" + (id != null ? id : Integer.toHexString(url.hashCode())));
            try (InputStream in = new URL(url).openStream()) {
                // REPLACE_EXISTING overwrites any earlier file of that name, so every subscription
                // downloads again.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return new MediaAnimationDrawable(file.getAbsolutePath());
        });
    }
}
