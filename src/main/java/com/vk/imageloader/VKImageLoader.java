package com.vk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.vk.core.util.AppContextHolder;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.Maybe;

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

    /** The image, cut to a circle; empty when there is no url or it cannot be loaded. */
    public static Maybe<Bitmap> getCircleBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return Maybe.empty();
        }
        return Maybe.create(emitter -> Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), null)
                .subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap == null) {
                            emitter.onComplete();
                            return;
                        }
                        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                        new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                        emitter.onSuccess(circle);
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        emitter.onComplete();
                    }
                }, CallerThreadExecutor.getInstance()));
    }

    /** The same, for an image that shows at the given size. */
    public static void prefetch(String url, ImageSize size) {
        prefetch(url);
    }
}
