package com.vk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.vk.core.util.AppContextHolder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import io.reactivex.Observable;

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

    /**
     * The image as a bitmap, read when subscribed: "res:" URIs name an app resource by its id
     * (res:///2131230825), others are downloaded.
     */
    public static Observable<Bitmap> getBitmap(Uri uri) {
        return Observable.fromCallable(() -> {
            Bitmap bitmap;
            if ("res".equals(uri.getScheme())) {
                bitmap = BitmapFactory.decodeResource(AppContextHolder.context.getResources(), Integer.parseInt(uri.getLastPathSegment()));
            } else {
                try (InputStream in = new URL(uri.toString()).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode " + uri);
            }
            return bitmap;
        });
    }
}
