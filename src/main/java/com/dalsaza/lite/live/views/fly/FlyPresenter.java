/*
 * Loads icon bitmaps off the main thread and hands each one to the view, which animates it. fly
 * and flyWithUrl first pass a per-user throttle, then subscribe an observer that calls showBitmap
 * on the main thread; loadBitmap skips the throttle. Every observer still in flight sits in
 * subscriptions and removes itself on completion or error, so dispose only has to cancel what is
 * still loading.
 */
package com.dalsaza.lite.live.views.fly;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.vk.imageloader.VKImageLoader;
import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.utils.L;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class FlyPresenter implements FlyContract$Presenter {

    private final UserProfile profile;
    private final FlyContract$View view;
    /**
     * Holds in-flight loads only; each observer removes itself when done, and dispose cancels and
     * clears the rest.
     */
    private final ArrayList<DisposableObserver> subscriptions;

    /**
     * Time of the last own sticker seen by fly, in whatever unit callers pass; starts at 0.
     */
    private long lastTimeA;
    /**
     * Same as lastTimeA but used by flyWithUrl, so the two throttles never affect each other.
     */
    private long lastTimeB;

    public FlyPresenter(UserProfile profile, FlyContract$View view) {
        subscriptions = new ArrayList<>();
        this.profile = profile;
        this.view = view;

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public void onResume() {

    }

    /**
     * Only the current user's events are throttled. A sticker always shows and records its time,
     * and anything else shows only if more than 3000 has passed since that sticker. Example: a
     * sticker at 10000 then a non-sticker at 12000 gives 2000, not above 3000, so it is skipped;
     * at 13001 it shows. Other users' events always pass.
     */
    private boolean shouldShow(int profileId, long time, boolean sticker) {
        boolean ans = true;
        if (profile.uid == profileId) {
            if (sticker) {
                lastTimeA = time;
                ans = true;
            } else if (time - lastTimeA > 3000) {
                ans = true;
            } else {
                ans = false;
            }
        }
        return ans;

    }

    private boolean shouldShowOther(int profileId, long time, boolean sticker) {
        boolean ans = true;
        if (profile.uid == profileId) {
            if (sticker) {
                lastTimeB = time;
                ans = true;
            } else if (time - lastTimeB > 3000) {
                ans = true;
            } else {
                ans = false;
            }
        }
        return ans;

    }

    public void loadBitmap() {
        // A res-scheme URI whose path is the drawable's numeric id lets the image loader fetch a
        // bundled resource the same way as a remote image.
        Uri fullUrl = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.vk_like_logo))
                .build();

        subscriptions.add(VKImageLoader.getBitmap(fullUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Bitmap>() {

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (view != null) {
                            view.showBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(e);
                        // observeOn delivers terminal events on the main thread, so the list is
                        // changed there.
                        subscriptions.remove(this);
                    }

                    @Override
                    public void onComplete() {
                        subscriptions.remove(this);
                    }
                }));
    }

    public void fly(int profileId, long time, boolean sticker) {

        if (shouldShow(profileId, time, sticker)) {
            Uri.Builder fullUrl = new Uri.Builder().scheme("res");
            // The current user's own events use the sticker logo; everyone else gets the like
            // logo.
            fullUrl.path(
                    String.valueOf(profile.uid == profileId
                            ? R.drawable.vk_flow_sticker_logo
                            : R.drawable.vk_flow_like_logo));

            subscriptions.add(VKImageLoader.getBitmap(fullUrl.build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Bitmap>() {

                        @Override
                        public void onNext(Bitmap bitmap) {
                            if (view != null) {
                                view.showBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(e);
                            subscriptions.remove(this);
                        }

                        @Override
                        public void onComplete() {
                            subscriptions.remove(this);
                        }
                    }));
        }

    }

    public void flyWithUrl(int profileId, String url, int style, long time, boolean force) {

        // force takes the place of the sticker flag in the throttle, and an empty or null url is
        // dropped before any load starts.
        if (shouldShowOther(profileId, time, force) && !TextUtils.isEmpty(url)) {
            subscriptions.add(VKImageLoader.getBitmap(Uri.parse(url))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Bitmap>() {

                        @Override
                        public void onNext(Bitmap bitmap) {
                            if (view != null) {
                                view.showBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d(e);
                            subscriptions.remove(this);
                        }

                        @Override
                        public void onComplete() {
                            subscriptions.remove(this);
                        }
                    }));
        }

    }

    @Override
    public void dispose() {
        // Disposing an observer does not call its onComplete or onError, so nothing is removed
        // from the list while this loop runs.
        for (DisposableObserver o : subscriptions) {
            o.dispose();
        }
        subscriptions.clear();
    }
}
