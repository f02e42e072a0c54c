/*
 * Runs once a users lookup returns. It appends a "photos with" title built from the first user's
 * full name and SOURCE_USER_PHOTOS to the request's two lists, at the same index, then refreshes
 * the spinner from the titles.
 */
package com.dalsaza.lite.fragments;

import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.Friends;

import java.util.List;

/** The tagged user's name (instrumental case) titles the spinner's "photos with" choice. */
class PhotosFragment$1$1 implements Friends.GetUsersCallback {
    final PhotosFragment$1 request;

    PhotosFragment$1$1(PhotosFragment$1 request) {
        this.request = request;
    }

    @Override
    public void onUsersLoaded(List<UserProfile> users) {
        // No users means no extra choice. A detached fragment has no resources for getString.
        if (users.isEmpty() || !request.fragment.isAdded()) {
            return;
        }
        request.firstList.add(request.fragment.getString(R.string.photos_with_user, users.get(0).fullName));
        request.secondList.add(PhotosFragment.SOURCE_USER_PHOTOS);
        request.fragment.setSpinnerItems(request.firstList);
    }
}
