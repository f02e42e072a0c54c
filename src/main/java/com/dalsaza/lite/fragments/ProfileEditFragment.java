/*
 * Edits the current user's profile. onCreateView builds the toolbar with a save action, then loads
 * the profile info to fill both names and call updatePhoto. updatePhoto installs the photo's click
 * listener, which leads to onPhotoClick. Picking a new photo runs choosePhoto, then
 * onActivityResult, which copies the picked photo through localFile and uploads it on an IO thread
 * before ProfileEditFragment$10 gets the result on the main thread. Every subscription joins
 * disposables, which onDestroyView clears.
 */
package com.dalsaza.lite.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.SimpleCallback;
import com.dalsaza.lite.api.account.AccountGetProfileInfo;
import com.dalsaza.lite.api.account.AccountSaveProfileInfo;
import com.dalsaza.lite.upload.tasks.OwnerPhotoUploadTask;
import com.vk.api.base.ApiUtils;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.fragments.BaseFragment;
import com.vk.imageloader.view.VKImageView;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The current user's profile edit screen: the names, saved with account.saveProfileInfo, and the
 * profile photo, whose tap offers a new one (uploaded as the owner photo) and, for a photo of the
 * user's own, opens it.
 */
public class ProfileEditFragment extends BaseFragment {
    /**
     * Matched in onActivityResult to recognise the photo pick.
     */
    private static final int REQUEST_PHOTO = 1;

    /**
     * clear(), not dispose(), is used in onDestroyView, so the container still accepts
     * subscriptions if the view is created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private VKImageView photo;
    private EditText firstName;
    private EditText lastName;
    /**
     * Read by the "open photo" choice in onPhotoClick.
     */
    private String photoUrl;

    /**
     * Needs photo, so it can only run after onCreateView. The new listener replaces the previous
     * one and carries the current URL.
     */
    static void updatePhoto(ProfileEditFragment fragment, String photoUrl) {
        fragment.photoUrl = photoUrl;
        fragment.photo.load(photoUrl);
        fragment.photo.setOnClickListener(new ProfileEditFragment$11(fragment, photoUrl));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_edit_fragment, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.profile_edit_title);
        toolbar.setNavigationIcon(R.drawable.ic_components_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        // The save item is added in code each time the view is created.
        MenuItem save = toolbar.getMenu().add(R.string.profile_edit_save);
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        save.setOnMenuItemClickListener(item -> {
            save();
            return true;
        });
        photo = view.findViewById(R.id.profile_edit_photo);
        firstName = view.findViewById(R.id.profile_edit_first_name);
        lastName = view.findViewById(R.id.profile_edit_last_name);
        disposables.add(new AccountGetProfileInfo().toUiObservable().subscribe(info -> {
            firstName.setText(info.getFirstName());
            lastName.setText(info.getLastName());
            updatePhoto(this, info.getPhoto());
        }, error -> ApiUtils.showError(requireActivity(), asApiError(error))));
        return view;
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /** A photo of the user's own offers to open it beside choosing a new one; a default one goes straight to choosing. */
    void onPhotoClick(boolean editable) {
        if (!editable) {
            choosePhoto();
            return;
        }
        new AlertDialog.Builder(requireActivity())
                .setItems(new CharSequence[]{getString(R.string.profile_edit_change_photo), getString(R.string.profile_edit_open_photo)}, (dialog, which) -> {
                    if (which == 0) {
                        choosePhoto();
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(photoUrl)));
                    }
                })
                .show();
    }

    private void choosePhoto() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early for other request codes, a cancelled pick, or a result without a URI.
        if (requestCode != REQUEST_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The activity is captured now because the upload finishes later on another thread.
        Activity activity = requireActivity();
        SimpleCallback<String> callback = new ProfileEditFragment$10(this, activity);
        // The file copy and the upload both run in fromCallable on Schedulers.io(). Only the
        // resulting string, or the wrapped error, reaches the callback on the main thread.
        disposables.add(Observable.fromCallable(() -> new OwnerPhotoUploadTask(localFile(activity, uri)).uploadPhoto())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onError(asApiError(error))));
    }

    /** The picked photo as a file: a file address as it is, other content copied to the cache first. */
    public static String localFile(Activity activity, Uri uri) throws Exception {
        // A file URI is already on disk, so its path is used without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The cache name is fixed, so each new pick overwrites the previous copy.
        File file = new File(activity.getCacheDir(), "owner_photo.jpg");
        // try-with-resources closes both streams, even when reading or writing throws.
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    private void save() {
        // Names are trimmed, so leading and trailing spaces are never sent.
        disposables.add(new AccountSaveProfileInfo(firstName.getText().toString().trim(), lastName.getText().toString().trim())
                .toUiObservable().subscribe(nameRequest -> {
                    // An empty reply means the names took effect at once, so the screen closes
                    // with RESULT_OK.
                    if (nameRequest.isEmpty()) {
                        finishWithResult(Activity.RESULT_OK);
                        return;
                    }
                    // A name change waits for the moderators; a declined one leaves the screen open to mend it.
                    boolean declined = "declined".equals(nameRequest);
                    new AlertDialog.Builder(requireActivity())
                            .setMessage(declined ? R.string.profile_edit_name_declined : R.string.profile_edit_name_processing)
                            .setPositiveButton(android.R.string.ok, null)
                            .setOnDismissListener(new ProfileEditFragment$9(this, !declined))
                            .show();
                }, error -> ApiUtils.showError(requireActivity(), asApiError(error))));
    }

    void finishWithResult(int resultCode) {
        // The result carries no data, only the code.
        setResult(resultCode, null);
        finish();
    }

    private static VKApiExecutionException asApiError(Throwable error) {
        // A non-API throwable is wrapped as NO_ANSWER for "account". String.valueOf turns a null
        // message into "null" instead of throwing.
        return error instanceof VKApiExecutionException ? (VKApiExecutionException) error
                : new VKApiExecutionException(VKApiExecutionException.NO_ANSWER, "account", String.valueOf(error.getMessage()), new JSONObject());
    }
}
