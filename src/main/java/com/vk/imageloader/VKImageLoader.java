package com.vk.imageloader;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

/** The app's image loading, on Fresco: App sets it up at start; views load through VKImageView. */
public class VKImageLoader {
    public static void init(Context context) {
        Fresco.initialize(context);
    }

    /** Fetches the image into the disk cache ahead of its showing. */
    public static void prefetch(String url) {
        if (!TextUtils.isEmpty(url)) {
            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null);
        }
    }

    /** The same, for an image that shows at the given size. */
    public static void prefetch(String url, ImageSize size) {
        prefetch(url);
    }
}
