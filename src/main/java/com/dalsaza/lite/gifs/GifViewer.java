/*
 * Shows a full-screen window that plays an animated document: a preview bitmap from the callback
 * is shown first, then replaced by a media drawable loaded off the main thread. The factory
 * methods set the document, callback, autoplay flag and start position; onViewCreated then wires
 * the views and starts loading unless a drawable is already present. Every load result goes
 * through setAnimationDrawable, which either shows the retry overlay or installs the drawable,
 * seeks it and starts it. A lifecycle listener stops and restarts playback with the host activity.
 * finish either closes after the next layout and reports the playback position to the callback, or
 * notifies a cancel.
 */
package com.dalsaza.lite.gifs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vk.api.docs.DocsAdd;
import com.vk.bridges.AuthBridgeProvider;
import com.vk.core.d.RecoloredDrawable;
import com.vk.core.util.DownloadUtils;
import com.vk.core.util.RxUtil;
import com.vk.core.util.ThreadUtils;
import com.vk.core.widget.LifecycleHandler;
import com.vk.core.widget.LifecycleListener;
import com.vk.medianative.MediaAnimationDrawable;
import com.vk.permission.PermissionHelper;
import com.vk.sharing.Sharing;
import com.vk.sharing.action.Actions;
import com.vk.sharing.attachment.Attachments;
import com.dalsaza.lite.api.Document;
import com.dalsaza.lite.attachments.DocumentAttachment;
import com.dalsaza.lite.data.Analytics;
import com.dalsaza.lite.media.VideoRecyclerViewHelper;
import com.dalsaza.lite.ui.CircularProgressBar;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import com.dalsaza.lite.R;

public class GifViewer extends VKWindow implements View.OnClickListener, GifRootLayout.NavigationProvider {
    private LifecycleHandler lifecycleHandler;
    /**
     * Starts as an empty Document so field reads before a factory assigns the real one do not hit
     * null.
     */
    private Document document = new Document();
    private Bitmap previewBitmap;
    /**
     * Passed to seek when a drawable is installed; taken from the attachment in buildForAttachment
     * and left at 0 by createForDocument.
     */
    private int startPosition = 0;
    private boolean autoPlay;
    private ViewerCallback callback;
    /**
     * Null until a valid drawable loads; the download menu item, tap-to-pause and the position
     * reported in finish all depend on it.
     */
    private MediaAnimationDrawable animationDrawable;
    /**
     * Holds the latest load subscription; it is disposed in onDestroy.
     */
    private Disposable loadDisposable;
    private CircularProgressBar progressBar;
    private ClippingImageView imageView;
    private View backgroundView;
    private View overlayView;
    private ImageView addButton;
    private ImageView shareButton;
    private GifRootLayout rootLayout;
    private Toolbar toolbar;
    /**
     * On resume the shared paused flag is set to true and playback restarts; on pause playback
     * stops and the flag is cleared.
     */
    private final LifecycleListener lifecycleListener = new LifecycleListener() {
        public void onActivityResumed(Activity activity) {
            VideoRecyclerViewHelper.setPaused(true);
            if(GifViewer.this.animationDrawable != null) {
                GifViewer.this.animationDrawable.start();
            }

        }

        public void onActivityPaused(Activity activity) {
            if(GifViewer.this.animationDrawable != null) {
                GifViewer.this.animationDrawable.stop();
            }

            VideoRecyclerViewHelper.setPaused(false);
        }
    };

    /**
     * Private, so instances come only from the static factories; the handler's listener is added
     * in onViewCreated and removed in onDestroy.
     */
    private GifViewer(Activity activity) {
        super(activity, 2131493233);
        this.lifecycleHandler = LifecycleHandler.install(activity);
    }

    /**
     * Shows the window at once, with autoPlay false and a start position of 0.
     */
    public static GifViewer createForDocument(Activity activity, Document document, ViewerCallback viewerCallback) {
        GifViewer gifViewer = new GifViewer(activity);
        gifViewer.document = document;
        gifViewer.callback = viewerCallback;
        gifViewer.show();
        return gifViewer;
    }

    /**
     * Same as buildForAttachment followed by show().
     */
    public static GifViewer createForAttachment(Activity activity, DocumentAttachment attachment, ViewerCallback viewerCallback, boolean z) {
        GifViewer viewerCallback2 = buildForAttachment(activity, attachment, viewerCallback, z);
        viewerCallback2.show();
        return viewerCallback2;
    }

    /**
     * For example, logGifPlay(5, true) sends gif_id 5 with start_type "autoplay".
     */
    public static void logGifPlay(int id, boolean autoplay) {
        Analytics.track("gif_play").addParam("gif_id", Integer.valueOf(id)).addParam("start_type", autoplay ? "autoplay" : "manual").send();
    }

    /**
     * With no callback there is no preview or enter animation, and finish takes the plain close
     * path.
     */
    public static void open(Activity activity, DocumentAttachment attachment) {
        createForAttachment(activity, attachment, null, false);
    }

    private void addMenuItems(Menu menu, MenuInflater menuInflater) {
        // The download item exists only once a drawable is loaded, which is why updateMenu runs
        // again after onPrepared.
        if(this.animationDrawable != null) {
            menu.add(0, 2131364210, 0, 2131823151).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

    }

    private void setAnimationDrawable(MediaAnimationDrawable animationDrawable2) {
        // A null drawable (load error) and one that reports itself invalid are handled the same
        // way.
        if(animationDrawable2 == null || !animationDrawable2.isValid()) {
            // Loading failed: dim the preview and offer a retry.
            this.progressBar.setVisibility(View.GONE);
            this.imageView.setColorFilter(-2013265920);
            this.overlayView.setVisibility(View.VISIBLE);
            return;
        }
        this.progressBar.setVisibility(View.GONE);
        this.overlayView.setVisibility(View.GONE);
        this.imageView.setColorFilter(null);
        // A retry can install a second drawable; the previous one is recycled first so it is not
        // left running.
        if(this.animationDrawable != null) {
            this.animationDrawable.recycle();
        }

        this.animationDrawable = animationDrawable2;
        this.animationDrawable.setReadyCallback(new MediaAnimationDrawable.Callback() {
            @Override
            public void onPrepared(MediaAnimationDrawable drawable) {
                // Aspect ratio is height over width, e.g. a 480x270 animation gives 0.5625.
                GifViewer.this.imageView.setImageRatio((float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
                GifViewer.this.imageView.setImageDrawable(drawable);
                GifViewer.logGifPlay(GifViewer.this.document.id, false);
                GifViewer.this.updateMenu();
            }
        });
        // Seeking before start makes playback resume from the saved position rather than from the
        // beginning.
        this.animationDrawable.seek(this.startPosition);
        this.animationDrawable.start();
    }

    // Accessors used by the viewer's helper classes.
    static void access$1200(GifViewer viewer, int i) {
        // Progress may be reported from any thread; setLoadingProgress posts the update to the UI
        // thread itself.
        viewer.setLoadingProgress(i);
    }

    static void access$1400(GifViewer viewer, boolean z) {
        viewer.setAddButtonEnabled(z);
    }

    /**
     * Clears any pending view animation, then runs the action on the image view's next pre-draw
     * pass, so it sees the current layout.
     */
    private void runAfterLayout(Runnable runnable) {
        this.imageView.clearAnimation();
        this.imageView.getViewTreeObserver().addOnPreDrawListener(new GifViewerPreDrawAction(this.imageView, runnable));
    }

    /**
     * Sets both the click state and the icon, so a disabled button also looks different.
     */
    private void setAddButtonEnabled(boolean enabled) {
        Context context = this.addButton.getContext();
        this.addButton.setClickable(enabled);
        ImageView imageView = this.addButton;
        RecoloredDrawable recoloredDrawable;
        if(enabled) {
            recoloredDrawable = new RecoloredDrawable(ContextCompat.getDrawable(context, 2131231368), ContextCompat.getColor(context, 2131099955));
        } else {
            recoloredDrawable = new RecoloredDrawable(ContextCompat.getDrawable(context, 2131231548), 1728053247);
        }
        imageView.setImageDrawable(recoloredDrawable);
    }

    /**
     * Every item click is reported as consumed; only the download item does anything.
     */
    private boolean handleMenuItem(MenuItem menuItem) {
        if(menuItem.getItemId() == 2131364210) {
            downloadFile();
        }
        return true;
    }

    /**
     * Does not show the window; the caller must call show(). The start position comes from the
     * attachment's saved playback position.
     */
    public static GifViewer buildForAttachment(Activity activity, DocumentAttachment attachment, ViewerCallback viewerCallback, boolean z) {
        GifViewer gifViewer = new GifViewer(activity);
        gifViewer.document = attachment.getDocument();
        gifViewer.callback = viewerCallback;
        gifViewer.autoPlay = z;
        gifViewer.startPosition = attachment.getPlaybackPosition();
        return gifViewer;
    }

    private void setLoadingProgress(final int i) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shift the raw value into the 0..1 progress range.
                GifViewer.this.progressBar.setProgress(((double) (i + 127)) / 256.0D);
            }
        });
    }

    static View access$1800(GifViewer viewer) {
        return viewer.backgroundView;
    }

    static GifRootLayout access$1900(GifViewer viewer) {
        return viewer.rootLayout;
    }

    static void access$2100(GifViewer viewer) {
        // Resets the bar to 0 and hides the retry overlay before a new load.
        viewer.showLoading();
    }

    /**
     * Runs from onViewCreated, before any load result arrives, so every view field is assigned
     * here before setAnimationDrawable can use it.
     */
    @SuppressLint({"PrivateResource"})
    private void initViews() {
        this.progressBar = (CircularProgressBar) findView(R.id.progressBar);
        this.imageView = (ClippingImageView) findView(R.id.image);
        this.backgroundView = findView(R.id.backgroundColorView);
        this.overlayView = findView(R.id.overlayView);
        this.addButton = (ImageView) findView(R.id.add);
        this.shareButton = (ImageView) findView(R.id.share);
        this.rootLayout = (GifRootLayout) findView(R.id.rootLayout);
        ((TextView) this.overlayView.findViewById(R.id.text)).setTextColor(Color.WHITE);
        this.overlayView.findViewById(R.id.icon).setOnClickListener(this);
        this.imageView.setOnClickListener(this);
        this.addButton.setOnClickListener(this);
        this.shareButton.setImageDrawable(new RecoloredDrawable(ContextCompat.getDrawable(this.shareButton.getContext(), 2131232149), ContextCompat.getColor(this.shareButton.getContext(), 2131099955)));
        this.shareButton.setOnClickListener(this);
        // Adding is disabled when the current user already owns the document.
        setAddButtonEnabled(AuthBridgeProvider.get().currentUserId() != this.document.ownerId);
        // Lets the root layout query readiness and start geometry and close the window through the
        // methods below.
        this.rootLayout.setNavigationProvider(this);
        this.toolbar = (Toolbar) findView(R.id.toolbar);
        this.toolbar.setBackgroundDrawable(null);
        this.toolbar.setNavigationIcon(2131231429);
        this.toolbar.setNavigationOnClickListener(this);
        this.toolbar.setPopupTheme(2131886637);
        this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                return GifViewer.this.handleMenuItem(menuItem);
            }
        });
        // At this point the menu is usually empty, because the download item needs a loaded
        // drawable.
        updateMenu();
        // Without a callback there is no preview, no enter animation and no onShown notification.
        if(this.callback != null) {
            this.previewBitmap = this.callback.getPreviewBitmap();
            if(this.previewBitmap != null) {
                this.imageView.setImageRatio(((float) this.previewBitmap.getHeight()) / ((float) this.previewBitmap.getWidth()));
                this.imageView.setImageBitmap(this.previewBitmap);
                // The enter animation is only started when a preview exists to animate.
                animateImageIn();
            }
            this.callback.onShown();
        }
    }

    static boolean access$2300(GifViewer viewer) {
        return viewer.autoPlay;
    }

    static Disposable access$2400(GifViewer viewer) {
        return viewer.loadDisposable;
    }

    private void updateMenu() {
        // Clearing first keeps repeated calls from adding the download item twice.
        this.toolbar.getMenu().clear();
        addMenuItems(this.toolbar.getMenu(), getActivity().getMenuInflater());
    }

    private void animateImageIn() {
        // Deferred to the next pre-draw so the animation starts from the laid-out preview.
        this.imageView.getViewTreeObserver().addOnPreDrawListener(new GifViewerPreDrawAction(this.imageView, new GifViewerEnterAnimation(this, this.imageView)));
    }

    /**
     * Builds the drawable on a background scheduler and applies it on the main thread; errors are
     * logged and switch the viewer to the retry overlay.
     */
    private void loadAnimation() {
        // Called on first view creation and again from the overlay's retry icon.
        this.loadDisposable = Observable.fromCallable(new GifViewerLoader(this, this.document)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MediaAnimationDrawable>() {
            @Override
            public void accept(MediaAnimationDrawable mediaAnimationDrawable) throws Exception {
                GifViewer.this.setAnimationDrawable(mediaAnimationDrawable);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                RxUtil.errorLogger().accept(throwable);
                // Passing null routes the error into the same retry-overlay branch as an invalid
                // drawable.
                GifViewer.this.setAnimationDrawable(null);
            }
        });
    }

    private void addDocument() {
        // The request uses the document's owner, id and access key; its result is handled by
        // GifViewerAddCallback.
        new DocsAdd(this.document.ownerId, this.document.id, this.document.accessKey).setCallback(new GifViewerAddCallback(this)).wrapProgress(getActivity()).execute();
    }

    private void showLoading() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GifViewer.this.progressBar.setVisibility(View.VISIBLE);
                GifViewer.this.progressBar.setProgress(0.0D);
                GifViewer.this.overlayView.setVisibility(View.GONE);
            }
        });
    }

    private void share() {
        // Both the shared attachment and the offered actions are built from the current document.
        Sharing.from(getActivity()).withAttachment(Attachments.from(this.document)).withActions(Actions.from(this.document)).share();
    }

    private void downloadFile() {
        final String url = this.document.getUrl();
        // The name is the URL's last path segment plus an extension chosen by videoUrl: e.g.
        // ".../abc" becomes "abc.gif" when videoUrl is empty, "abc.mp4" otherwise.
        final String fileName = Uri.parse(url).getLastPathSegment() + (TextUtils.isEmpty(this.document.videoUrl) ? ".gif" : ".mp4");
        // The download itself is the callback handed to the permission helper, so it only runs
        // when that helper invokes it.
        PermissionHelper.INSTANCE.checkAndRequestPermissionsWithCallback(getActivity(), PermissionHelper.INSTANCE.getWriteStoragePermissions(), 2131822686, 2131822686, new kotlin.jvm.functions.Function0<Unit>() {
            @Override
            public Unit invoke() {
                return download();
            }

            public Unit download() {
                DownloadUtils.download(GifViewer.this.getActivity(), fileName, url);
                return Unit.INSTANCE;
            }
        }, null);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // The listener is registered before loading starts so pause and resume affect the drawable
        // as soon as it exists.
        this.lifecycleHandler.addListener(this.lifecycleListener);
        initViews();
        // Skips loading when a drawable is already installed.
        if(this.animationDrawable == null) {
            loadAnimation();
        }

    }

    /**
     * False whenever there is no callback.
     */
    public boolean isReady() {
        return this.callback != null && this.callback.isReady();
    }

    /**
     * Calls the base finish directly, skipping the position save and cancel notification done by
     * the override below.
     */
    public void finishWindow() {
        super.finish();
    }

    public Rect getStartRect() {
        // Null when there is no callback, as is getStartLocation.
        return this.callback != null ? this.callback.getStartRect() : null;
    }

    public int[] getStartLocation() {
        return this.callback != null ? this.callback.getStartLocation() : null;
    }

    public WindowManager.LayoutParams createWindowParams() {
        int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        // From API 21 the translucent-bar flags are replaced by drawing the system bar
        // backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, flags, PixelFormat.RGBA_8888);
    }

    @Override
    public void onDestroy() {
        // Releases the drawable, stops any pending load and detaches the lifecycle listener, in
        // that order, after the base teardown.
        super.onDestroy();
        if(this.animationDrawable != null) {
            this.animationDrawable.recycle();
        }

        if(this.loadDisposable != null) {
            this.loadDisposable.dispose();
        }

        this.lifecycleHandler.removeListener(this.lifecycleListener);
    }

    @Override
    public void finish() {
        // With a start rect, the window closes after the next layout and reports the position;
        // otherwise the callback hears a cancel and the window closes at once.
        if(this.callback != null && this.callback.getStartRect() != null) {
            this.runAfterLayout(new Runnable() {
                @Override
                public void run() {
                    GifViewer.super.finish();
                    // Reports 0 when no drawable has loaded.
                    callback.saveStartPosition(animationDrawable == null ? 0 : animationDrawable.getPosition());
                }
            });
        } else {
            if(this.callback != null) {
                this.callback.onCanceled();
            }

            super.finish();
        }

    }

    @Override
    public void onClick(View view) {
        // Any view id not listed, including the toolbar navigation button's, closes the viewer.
        switch(view.getId()) {
            case R.id.add:
                addDocument();
                break;
            case R.id.icon:
                loadAnimation();
                break;
            case R.id.image:
                // Taps before a drawable has loaded are ignored.
                if(this.animationDrawable != null) {
                    if(this.animationDrawable.isRunning()) {
                        this.animationDrawable.stop();
                    } else {
                        this.animationDrawable.start();
                    }
                }
                break;
            case R.id.share:
                share();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Supplies the preview bitmap, start geometry and readiness, and receives the shown, canceled
     * and saved-position events.
     */
    public interface ViewerCallback {
        Rect getStartRect();

        void saveStartPosition(int position);

        int[] getStartLocation();
        Bitmap getPreviewBitmap();
        boolean isReady();

        void onCanceled();

        void onShown();

    }
}
