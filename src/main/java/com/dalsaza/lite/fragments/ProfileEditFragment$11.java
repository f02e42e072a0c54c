/*
 * Handles clicks on the profile photo by telling the fragment whether the current photo may be
 * edited.
 */
package com.dalsaza.lite.fragments;

import android.text.TextUtils;
import android.view.View;

class ProfileEditFragment$11
  implements View.OnClickListener
{
  final String photoUrl;
  final ProfileEditFragment fragment;

  ProfileEditFragment$11(ProfileEditFragment fragment, String photoUrl)
  {
    this.fragment = fragment;
    this.photoUrl = photoUrl;
  }

  @Override
  public void onClick(View view)
  {
    ProfileEditFragment fragment = this.fragment;
    boolean editable;
    // The photo is editable only for a non-empty URL that does not end in ".png" or ".gif". The
    // check is case-sensitive, so "a.jpg" and "a.PNG" count as editable, while "a.png", an empty
    // URL and null do not.
    if ((!TextUtils.isEmpty(this.photoUrl)) && (!this.photoUrl.endsWith(".png")) && (!this.photoUrl.endsWith(".gif")))
      editable = true;
    else
      editable = false;
    fragment.onPhotoClick(editable);
  }
}
