/*
 * Dismiss listener for a dialog in ProfileEditFragment: when finishOnResult is set, closing the
 * dialog finishes the fragment with result code -1; otherwise dismissal does nothing.
 */
package com.dalsaza.lite.fragments;

import android.content.DialogInterface;

class ProfileEditFragment$9
  implements DialogInterface.OnDismissListener
{
  final boolean finishOnResult;
  final ProfileEditFragment fragment;

  ProfileEditFragment$9(ProfileEditFragment fragment, boolean finishOnResult)
  {
    this.fragment = fragment;
    this.finishOnResult = finishOnResult;
  }

  public void onDismiss(DialogInterface dialogInterface)
  {
    if (this.finishOnResult)
      this.fragment.finishWithResult(-1);
  }
}
