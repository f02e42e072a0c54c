/*
 * API callback for a photo list request. When the result reports at least one photo in total, it
 * requests the fragment's user from Friends and hands the answer to PhotosFragment$1$1, which
 * receives this object and with it the two lists stored here. Errors are ignored.
 */
package com.dalsaza.lite.fragments;

import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.dto.photo.Photo;
import com.dalsaza.lite.data.Friends;
import com.dalsaza.lite.data.VKList;

import java.util.ArrayList;
import java.util.Collections;

class PhotosFragment$1
  implements ApiCallback<VKList<Photo>>
{
  final ArrayList firstList;
  final ArrayList secondList;
  final PhotosFragment fragment;

  PhotosFragment$1(PhotosFragment fragment, ArrayList firstList, ArrayList secondList)
  {
    this.fragment = fragment;
    this.firstList = firstList;
    this.secondList = secondList;
  }

  @Override
  public void onError(VKApiExecutionException error)
  {
  }

  @Override
  public void onSuccess(VKList<Photo> photos)
  {
    // A total of 0 or less ends the chain without loading the user.
    if (photos.total() > 0)
      Friends.getUsers(Collections.singletonList(Integer.valueOf(PhotosFragment.getUid(this.fragment))), new PhotosFragment$1$1(this), 4);
  }
}
