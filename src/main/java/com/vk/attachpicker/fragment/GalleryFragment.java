/*
 * Runs the picker's gallery tab. Once the permission helper calls back, albums are read from the
 * media store off the main thread and fed to the spinner, whose listener drives the grid. Every
 * pick ends with setResult and finish: finishWith packs entries under RESULT_MEDIA, while an
 * edited photo or another app's result goes back as an Intent. The long-press path stacks
 * ViewerScreen and then CropScreen in one WindowScreenContainer, and each attach path clears that
 * container before finishing. The album request and the tooltip belong to the view and are
 * released in onDestroyView.
 */
package com.vk.attachpicker.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.dalsaza.lite.R;
import com.vk.attachpicker.adapter.AlbumPickSpinnerAdapter;
import com.vk.attachpicker.adapter.GalleryAdapter;
import com.vk.attachpicker.f.CropScreen;
import com.vk.attachpicker.f.ViewerScreen;
import com.vk.attachpicker.util.TooltipController;
import com.vk.core.fragments.BaseFragment;
import com.vk.core.simplescreen.WindowScreenContainer;
import com.vk.mediastore.MediaStorage;
import com.vk.permission.PermissionHelper;
import com.vk.mediastore.system.AlbumEntry;
import com.vk.mediastore.system.MediaStoreEntry;
import com.vk.photogallery.ListCallback;
import com.vk.photogallery.PhotoGalleryView;
import com.vk.photogallery.PhotoGalleryViewHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import kotlin.Unit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The attach picker's gallery tab (once the storage permission is granted): the media store's albums in a spinner (its last rows pick in another
 * app, requests 2 and 3) over the album's grid. A tap on an entry, an entry from another app, or the
 * entries ticked in the photo gallery ("Several") end the picker with them as its result: the "media"
 * extra holds the MediaStoreEntry list, and another app's pick comes back as its intent. A long press on a
 * photo opens the photo viewer (ViewerScreen), with the crop (CropScreen) and the editor (EditorScreen); an
 * edited photo is saved as a JPEG in the app's cache and comes back as the intent's data. The first time the gallery has photos, a tooltip tells of the long press.
 */
public class GalleryFragment extends BaseFragment implements GalleryAdapter.Listener {
    /**
     * Extra key under which finishWith stores the picked MediaStoreEntry list; whoever reads the
     * result must use the same key.
     */
    public static final String RESULT_MEDIA = "media";
    /**
     * Passed to TooltipController.isFirstShow, so the long-press tooltip is shown only while that
     * check reports a first show.
     */
    private static final String EDIT_TOOLTIP = "gallery_edit";
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private AlbumPickSpinnerAdapter albumAdapter;
    private GalleryAdapter galleryAdapter;
    private Spinner albumSpinner;
    private RecyclerView recyclerView;
    private Disposable request;
    private TooltipController tooltip;

    /**
     * These static getters give code outside this class read access to the view fields; they
     * return null until onCreateView has run.
     */
    static AlbumPickSpinnerAdapter getAlbumAdapter(GalleryFragment fragment) {
        return fragment.albumAdapter;
    }

    static Spinner getAlbumSpinner(GalleryFragment fragment) {
        return fragment.albumSpinner;
    }

    static GalleryAdapter getGalleryAdapter(GalleryFragment fragment) {
        return fragment.galleryAdapter;
    }

    static RecyclerView getRecyclerView(GalleryFragment fragment) {
        return fragment.recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attach_gallery, container, false);
        albumAdapter = new AlbumPickSpinnerAdapter(getString(R.string.attach_pick_image), getString(R.string.attach_pick_video));
        galleryAdapter = new GalleryAdapter(this);
        albumSpinner = view.findViewById(R.id.attach_gallery_albums);
        albumSpinner.setAdapter(albumAdapter);
        albumSpinner.setOnItemSelectedListener(new GalleryFragment$11(this));
        recyclerView = view.findViewById(R.id.attach_gallery_list);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        recyclerView.setAdapter(galleryAdapter);
        view.findViewById(R.id.attach_gallery_several).setOnClickListener(v -> openPhotoGallery());
        tooltip = new TooltipController(view.findViewById(R.id.attach_gallery_tooltip));
        // Request code 7 identifies this permission request; loadAlbums is started only from this
        // callback, so nothing loads until the helper invokes it.
        PermissionHelper.INSTANCE.checkAndRequestPermissions(getActivity(), STORAGE, 7, R.string.attach_gallery_permission, () -> {
            loadAlbums();
            return Unit.INSTANCE;
        });
        return view;
    }

    private void loadAlbums() {
        Activity activity = getActivity();
        // The activity is captured on the main thread; the media store query runs on the io
        // scheduler, and its result comes back on the main thread, where the adapters may be
        // touched.
        request = Observable.fromCallable(() -> MediaStorage.loadAlbums(activity, MediaStorage.ALL))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAlbums, error -> showAlbums(new ArrayList<>()));
    }

    /** An empty media store still shows its (empty) "all" album first, so the spinner never starts on a picker row. */
    private void showAlbums(List<AlbumEntry> albums) {
        // The tooltip is offered only when albums exist, since an empty store has no photo to
        // long-press.
        if (albums.isEmpty()) {
            albums.add(new AlbumEntry(0, getString(R.string.gallery_all_media)));
        } else if (TooltipController.isFirstShow(EDIT_TOOLTIP)) {
            tooltip.show();
        }
        albumAdapter.setAlbums(albums);
    }

    @Override
    public void onDestroyView() {
        // request stays null if the permission callback never ran; disposing it drops a pending
        // result, so showAlbums cannot run against a destroyed view.
        if (request != null) {
            request.dispose();
        }
        tooltip.cancelCallbacks();
        super.onDestroyView();
    }

    private void openPhotoGallery() {
        // The one-element array lets the header's click handler reach the view that show returns,
        // since a lambda can only capture an effectively final variable.
        PhotoGalleryView[] shown = new PhotoGalleryView[1];
        shown[0] = PhotoGalleryView.show(getActivity(), new PhotoGalleryViewHost() {
            @Override
            public View createView(ViewGroup parent) {
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.attach_gallery_done, parent, false);
                header.setOnClickListener(v -> shown[0].done());
                return header;
            }

            @Override
            public ListCallback createGalleryCallback() {
                return new ListCallback(entries -> {
                    // An empty pick does nothing and leaves the picker open; otherwise the entries
                    // are copied into an ArrayList, the type that putParcelableArrayListExtra
                    // takes.
                    if (!entries.isEmpty()) {
                        finishWith(new ArrayList<>(entries));
                    }
                    return kotlin.Unit.INSTANCE;
                });
            }
        }, MediaStorage.ALL);
    }

    @Override
    public void onEntryClick(MediaStoreEntry entry) {
        ArrayList<MediaStoreEntry> picked = new ArrayList<>();
        picked.add(entry);
        finishWith(picked);
    }

    @Override
    public void onEntryLongClick(MediaStoreEntry entry) {
        // Videos have no viewer here, so a long press on one is ignored and the tooltip stays up.
        if (entry.isVideo()) {
            return;
        }
        tooltip.hide();
        Activity activity = getActivity();
        WindowScreenContainer container = new WindowScreenContainer(activity);
        container.show();
        container.pushScreen(new ViewerScreen(activity, entry, new ViewerScreen.ViewerListener() {
            @Override
            public void onCrop(Bitmap photo) {
                pushCrop(activity, container, photo);
            }

            @Override
            public void onAttach(MediaStoreEntry entry, File edited) {
                container.clearScreens();
                container.onDismiss();
                // With no edited file, the pick is handled like a tap and returns the entry under
                // RESULT_MEDIA; an edited file goes back instead as a file Uri in the intent's
                // data, with no media extra.
                if (edited == null) {
                    onEntryClick(entry);
                } else {
                    setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(edited)));
                    finish();
                }
            }

            @Override
            public void onClose() {
                container.dismiss();
            }
        }));
    }

    private void pushCrop(Activity activity, WindowScreenContainer container, Bitmap bitmap) {
        container.pushScreen(new CropScreen(activity, bitmap, new CropScreen.Callback() {
            @Override
            public void onShown(Activity activity) {
            }

            @Override
            public void onCrop(Bitmap result) {
                // The millisecond timestamp gives each save its own name in the cache directory.
                File file = new File(activity.getCacheDir(), "edited_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // compress reports failure by returning false, so it is turned into an
                    // IOException to share the catch path: the partial file is deleted, a toast is
                    // shown, and the crop screen stays open for another try.
                    if (!result.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        throw new IOException("compress failed");
                    }
                } catch (IOException e) {
                    file.delete();
                    Toast.makeText(activity, R.string.editor_save_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                container.clearScreens();
                container.onDismiss();
                setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                finish();
            }

            @Override
            public void onCancel() {
                container.dismiss();
            }
        }));
    }

    private void finishWith(ArrayList<MediaStoreEntry> entries) {
        // Taps, the viewer's unedited attach and the photo gallery's pick all end here, with the
        // list stored as parcelables under RESULT_MEDIA.
        setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_MEDIA, entries));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requests 2 and 3 that come back with RESULT_OK and data are passed on; a cancelled
        // pick or any other request code leaves the picker open. The other app's intent is
        // returned as it is, so it carries no RESULT_MEDIA extra.
        if ((requestCode == 2 || requestCode == 3) && resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
