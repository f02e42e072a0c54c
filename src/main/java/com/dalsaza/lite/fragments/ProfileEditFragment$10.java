/*
 * Handles a successful profile photo upload. It first passes the new photo URL to the fragment,
 * then broadcasts USER_PHOTO_CHANGED carrying the URL and the current user's id. The broadcast
 * reaches only receivers that hold the app's ACCESS_DATA permission.
 */
package com.dalsaza.lite.fragments;

import android.content.Context;
import android.content.Intent;

import com.dalsaza.lite.api.SimpleCallback;
import com.dalsaza.lite.auth.VKAccountManager;

class ProfileEditFragment$10 extends SimpleCallback<String>
{
  final ProfileEditFragment fragment;

  ProfileEditFragment$10(ProfileEditFragment fragment, Context context)
  {
    super(context);
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String photoUrl)
  {
    // The fragment's own view is updated first; the broadcast then informs other listeners.
    ProfileEditFragment.updatePhoto(this.fragment, photoUrl);
    Intent intent = new Intent("com.vkontakte.android.USER_PHOTO_CHANGED");
    intent.putExtra("photo", photoUrl);
    intent.putExtra("id", VKAccountManager.getCurrent().getUid());
    this.fragment.requireActivity().sendBroadcast(intent, "com.dalsaza.lite.permission.ACCESS_DATA");
  }
}
