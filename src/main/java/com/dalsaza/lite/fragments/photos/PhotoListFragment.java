/*
 * Specializes PhotosFragment for one album. Builder stores the album's owner, id and title,
 * onCreate sets the title, and each page request is a PhotosGet for that album with the offset and
 * count the base class passes in.
 */
package com.dalsaza.lite.fragments.photos;

import android.os.Bundle;

import com.dalsaza.lite.api.photos.PhotosGet;
import com.dalsaza.lite.api.photos.PhotosGetAll;
import com.dalsaza.lite.fragments.PhotosFragment;
import com.vk.dto.photo.PhotoAlbum;
import com.vk.navigation.Navigator;

/** The photo album screen: an album's photos (photos.get), under its title; a photo opens the viewer over the list. */
public class PhotoListFragment extends PhotosFragment {

    public static class Builder extends Navigator {
        public Builder(PhotoAlbum album) {
            super(PhotoListFragment.class);
            // The uid key carries the album's owner id.
            args.putInt("uid", album.ownerId);
            args.putInt("album_id", album.id);
            args.putString("title", album.title);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getArguments must be set, as Builder does; otherwise this throws.
        setTitle(getArguments().getString("title"));
    }

    @Override
    protected void loadSources() {
    }

    @Override
    protected PhotosGetAll createRequest(int offset, int count) {
        // The album id comes from the arguments; the owner comes from getUid(this).
        return new PhotosGet(getUid(this), getArguments().getInt("album_id"), offset, count);
    }
}
