package com.vk.attachpicker.f;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.core.simplescreen.BaseScreen;
import com.vk.core.simplescreen.ScreenContainer;
import com.vk.mediastore.system.MediaStoreEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The gallery's photo viewer: the photo over the whole screen, as last edited. "Crop" hands the photo to the
 * listener for the crop, "Edit" opens the photo editor (EditorScreen) on it and shows the saved result,
 * "Attach" hands the photo, edited or not, to the listener. A swipe down slides the photo away and closes
 * the viewer.
 */
public class ViewerScreen extends BaseScreen {
    /** Hears the viewer's choices. */
    public interface ViewerListener {
        default void onCrop(Bitmap photo) {
        }

        /** The entry as picked, or the edited photo's file (null when it wasn't edited). */
        default void onAttach(MediaStoreEntry entry, File edited) {
        }

        default void onClose() {
        }
    }

    /** A grid cell the viewer opened from (the composer's gallery). */
    public static class ViewerItem {
        public com.vk.attachpicker.widget.LocalImageView imageView;
        public View view;
        public android.support.v7.widget.RecyclerView recyclerView;
        public MediaStoreEntry storeEntry;
        public int imageWidth;
        public int imageHeight;
    }

    /** Shows an entry's photo: the edited file when there is one. */
    class PhotoPage {
        final ImageView imageView;

        PhotoPage(ImageView imageView) {
            this.imageView = imageView;
        }

        void update(MediaStoreEntry item) {
            imageView.setImageBitmap(load(item));
        }
    }

    final Activity activity;
    final MediaStoreEntry entry;
    final File editedFile;
    final ViewerListener listener;
    private PhotoPage page;
    private View content;
    private View controls;
    private boolean edited;
    private float downY;
    private boolean swiping;

    private com.vk.attachpicker.AttachResulter attachResulter;

    /** The composer's gallery's viewer: the entry at position, its host the listening page's activity. */
    public ViewerScreen(java.util.List<MediaStoreEntry> entries, int position, Object selection, ViewerListener listener,
                        boolean a, boolean b, boolean c, long d, boolean e, boolean f) {
        this(((android.support.v4.app.Fragment) listener).requireActivity(), entries.get(position), listener);
    }

    public void setControlsEnabled(boolean enabled) {
        if (controls != null) {
            controls.setEnabled(enabled);
            for (int i = 0; i < ((ViewGroup) controls).getChildCount(); i++) {
                ((ViewGroup) controls).getChildAt(i).setEnabled(enabled);
            }
        }
    }

    /** "Attach" then returns the photo through it (as "result_attachments") rather than to the listener. */
    public void setAttachResulter(com.vk.attachpicker.AttachResulter resulter) {
        this.attachResulter = resulter;
    }

    /** Shown once pushed to its container; nothing more to start. */
    public void start() {
    }

    private void attach() {
        if (attachResulter == null) {
            listener.onAttach(entry, edited ? editedFile : null);
            return;
        }
        android.os.Bundle result = new android.os.Bundle();
        java.util.ArrayList<Uri> files = new java.util.ArrayList<>();
        files.add(edited ? Uri.fromFile(editedFile) : entry.getUri());
        result.putParcelableArrayList("result_files", files);
        result.putBooleanArray("result_video_flags", new boolean[1]);
        attachResulter.deliverResult(new android.content.Intent().putExtra("result_attachments", result));
    }

    public ViewerScreen(Activity activity, MediaStoreEntry entry, ViewerListener listener) {
        this.activity = activity;
        this.entry = entry;
        this.listener = listener;
        this.editedFile = new File(activity.getCacheDir(), "edited_" + entry.getId() + ".jpg");
        // A file left by an earlier viewer is not this one's edit.
        this.editedFile.delete();
    }

    /** The entry's photo as shown now: the edited file once the editor saved it, else the media store's. */
    Bitmap load(MediaStoreEntry item) {
        if (edited) {
            return BitmapFactory.decodeFile(editedFile.getPath());
        }
        try (InputStream in = activity.getContentResolver().openInputStream(item.getUri())) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A touch on the photo (above the controls) is the viewer's; a drag down past the touch slop moves the
     * photo, and lifted past a fifth of the height it slides away.
     */
    static boolean handleTouch(ViewerScreen viewer, MotionEvent event) {
        View view = viewer.page.imageView;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                viewer.downY = event.getRawY();
                viewer.swiping = false;
                return event.getY() < viewer.controls.getTop();
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - viewer.downY;
                if (!viewer.swiping && dy > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    viewer.swiping = true;
                }
                if (viewer.swiping) {
                    view.setTranslationY(Math.max(0f, dy));
                }
                return viewer.swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!viewer.swiping) {
                    return false;
                }
                viewer.swiping = false;
                if (view.getTranslationY() > view.getHeight() / 5f) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getHeight());
                    animator.addListener(new CancelAwareAnimatorListener(viewer));
                    animator.start();
                } else {
                    view.animate().translationY(0f).start();
                }
                return true;
            default:
                return viewer.swiping;
        }
    }

    /** The photo slid away: the viewer closes. */
    static void close(ViewerScreen viewer) {
        viewer.listener.onClose();
    }

    static PhotoPage page(ViewerScreen viewer) {
        return viewer.page;
    }

    /** The editor is done: it leaves the stack, and a saved photo is the one shown from now on. */
    static void onEditorDone(ViewerScreen viewer) {
        viewer.edited = viewer.edited || viewer.editedFile.length() > 0;
        ((ScreenContainer) viewer.getView().getParent()).popScreen();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        TouchFrameLayout root = new TouchFrameLayout(context, this);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page = new PhotoPage(imageView);
        page.update(entry);
        root.addView(imageView);
        LinearLayout controls = new LinearLayout(context);
        controls.setGravity(Gravity.CENTER);
        this.controls = controls;
        CropScreen.addButton(controls, R.string.crop_title, v -> listener.onCrop(load(entry)));
        CropScreen.addButton(controls, R.string.editor_edit, new ViewerScreen$16(this));
        CropScreen.addButton(controls, R.string.viewer_attach, v -> attach());
        root.addView(controls, new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        content = root;
        return root;
    }

    /** Opens the editor on the photo as shown now. */
    void openEditor(MediaStoreEntry item, EditorScreen.ResultCallback callback) {
        ((ScreenContainer) content.getParent()).pushScreen(new EditorScreen(activity, load(item), editedFile, callback));
    }

    Uri uri() {
        return edited ? Uri.fromFile(editedFile) : entry.getUri();
    }
}
