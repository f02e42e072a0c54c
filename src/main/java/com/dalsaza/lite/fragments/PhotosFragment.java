/*
 * Pages an owner's photos 50 at a time. The spinner position indexes two parallel lists,
 * sourceTitles and sources, and createRequest turns the selected source into a request. A new
 * selection reloads the list. onCreate seeds the "all" entry, starts the tag lookup that may add a
 * second entry, and registers the photo receiver, which onDestroy unregisters. The receiver edits
 * the base class's shared data list in place and redraws it.
 */
package com.dalsaza.lite.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.PhotoViewer;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.photos.PhotosGetAll;
import com.dalsaza.lite.api.photos.PhotosGetUserPhotos;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.data.VKList;
import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.AppContextHolder;
import com.vk.dto.photo.Photo;
import com.vk.imageloader.view.VKImageView;

import java.util.ArrayList;

import me.brasavel.appkit.views.UsableRecyclerView;

/**
 * The "Photos" section: an owner's photos (arg "uid", the current user by default); a photo opens the viewer over the list.
 * When the user is tagged on photos, the toolbar's spinner offers "Photos with" the user beside all photos.
 * A photo that the viewer deletes or moves away leaves the list, one moved into it joins it (the viewer's broadcasts).
 */
public class PhotosFragment extends VKRecyclerFragment<Photo> {
    /**
     * These values are stored in sources, where index i belongs to spinner item i.
     */
    static final int SOURCE_ALL = 0;
    static final int SOURCE_USER_PHOTOS = 1;
    private int uid;
    /**
     * sourceTitles and sources must grow together; spinner item i shows sourceTitles[i] and loads
     * sources[i].
     */
    private final ArrayList<String> sourceTitles = new ArrayList<>();
    private final ArrayList<Integer> sources = new ArrayList<>();
    private final BroadcastReceiver photoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An album's list hears its own album; the user's photos hear every album.
            if (getArguments() != null && getArguments().containsKey("album_id") && getArguments().getInt("album_id") != intent.getIntExtra("aid", 0)) {
                return;
            }
            // A "result" extra marks an added photo, which goes to the top. Its presence also
            // stops the removal loop below from running.
            Photo added = intent.getParcelableExtra("result");
            if (added != null) {
                data.add(0, added);
            }
            // Walking backwards lets data.remove(i) run without shifting entries still to be
            // visited. Every entry whose id equals "pid" is removed; a missing "pid" reads as 0.
            for (int i = data.size() - 1; i >= 0 && added == null; i--) {
                if (data.get(i).id == intent.getIntExtra("pid", 0)) {
                    data.remove(i);
                }
            }
            // A full refresh covers both cases, an insertion at the top or removals anywhere.
            recyclerAdapter().notifyDataSetChanged();
            showState();
        }
    };

    public PhotosFragment() {
        super(50);
    }

    protected static int getUid(PhotosFragment fragment) {
        return fragment.uid;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, or without a "uid" key, the current account's uid is used.
        uid = getArguments() != null ? getArguments().getInt("uid", VKAccountManager.getCurrent().getUid()) : VKAccountManager.getCurrent().getUid();
        setTitle(getString(R.string.photos_section));
        sourceTitles.add(getString(R.string.photos_section));
        sources.add(SOURCE_ALL);
        // The spinner starts with only the "all" entry; the lookup may append the "photos with"
        // entry later.
        loadSources();
        IntentFilter filter = new IntentFilter("com.vkontakte.android.PHOTO_REMOVED");
        filter.addAction("com.vkontakte.android.PHOTO_ADDED");
        // Only senders that hold this permission reach the receiver. Because it is registered on
        // the application context, it outlives the fragment unless onDestroy unregisters it.
        AppContextHolder.context.registerReceiver(photoReceiver, filter, "com.dalsaza.lite.permission.ACCESS_DATA", null);
    }

    @Override
    public void onDestroy() {
        AppContextHolder.context.unregisterReceiver(photoReceiver);
        super.onDestroy();
    }

    /** Asks whether the user is tagged on photos, for the spinner's "Photos with" choice (PhotosFragment$1). */
    protected void loadSources() {
        // One photo from offset 0 is enough to learn whether any tagged photos exist. The callback
        // receives the fragment and both lists so it can extend them.
        new PhotosGetUserPhotos(uid, 0, 1).setCallback(new PhotosFragment$1(this, sourceTitles, sources)).execute();
    }

    protected PhotosGetAll createRequest(int offset, int count) {
        // The selected spinner position must be a valid index into sources. The return type fits
        // both branches because PhotosGetUserPhotos is used where a PhotosGetAll is expected.
        return sources.get(getSpinnerSelection()) == SOURCE_USER_PHOTOS
                ? new PhotosGetUserPhotos(uid, offset, count) : new PhotosGetAll(uid, offset, count);
    }

    @Override
    protected void onSpinnerItemSelected(int position) {
        // A new source replaces the current list through the base class's loadData.
        loadData(false);
    }

    @Override
    protected void doLoadData(final int offset, int count) {
        createRequest(offset, count).setCallback(new ApiCallback<VKList<Photo>>() {
            @Override
            public void onSuccess(VKList<Photo> photos) {
                // Same has-more rule as elsewhere: more pages remain while offset plus page size
                // is below the total.
                onDataLoaded(photos, offset + photos.size() < photos.total);
            }

            @Override
            public void onError(VKApiExecutionException e) {
                PhotosFragment.this.onError(e);
            }
        }).execute();
    }

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter() {
        return new UsableRecyclerView.Adapter<PhotoHolder>() {
            @Override
            public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new PhotoHolder(parent);
            }

            @Override
            public void onBindViewHolder(PhotoHolder holder, int position) {
                holder.bind(data.get(position));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        };
    }

    private class PhotoHolder extends RecyclerHolder<Photo> implements UsableRecyclerView.Clickable {
        PhotoHolder(ViewGroup parent) {
            super(R.layout.photos_item, parent);
        }

        @Override
        public void bindData(Photo photo) {
            ((VKImageView) itemView.findViewById(R.id.photos_item_image)).load(photo.url);
            ((TextView) itemView.findViewById(R.id.photos_item_text)).setText(photo.text);
        }

        @Override
        public void onClick() {
            // The viewer gets a copy of data, so later removals by the receiver don't change the
            // list it is showing. The adapter position picks the starting photo.
            new PhotoViewer(itemView.getContext(), new ArrayList<>(data), getAdapterPosition(), null).show();
        }
    }
}
