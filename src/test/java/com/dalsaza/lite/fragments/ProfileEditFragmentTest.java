/*
 * Opens the user's own profile from MainActivity's menu, then its Edit item, and waits until the
 * loaded last name fills the form. A tap on the default png photo must start a GET_CONTENT chooser
 * at once. The picked file is fed back through onActivityResult, uploaded to the server's own
 * upload path and saved with photos.saveOwnerPhoto, and a USER_PHOTO_CHANGED broadcast must carry
 * the new URL and id 5. After that, a tap on the photo offers "Open photo" as well. Saving a new
 * last name is declined on the first call, which keeps the screen open, and the second call
 * returns to the profile.
 */
package com.dalsaza.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.profile.ui.BaseProfileFragment;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/** The own profile's "Edit": a new photo is uploaded and broadcast (a default photo is not offered to open), the names are saved. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditFragmentTest {
    /**
     * The 5 given here is the id the photo broadcast is expected to carry.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    @BeforeClass
    public static void answers() throws IOException {
        api.answer("users.get.json", "{\"response\":[{\"id\":5,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}");
        // The photo_200 URL ends in .png, the default-photo case in which a tap goes straight to
        // the chooser.
        api.answer("account.getProfileInfo.json", "{\"response\":{\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"photo_200\":\"http://p/camera_200.png\"}}");
        // The upload URL points back at the same server, whose /upload/owner request is answered
        // by upload.owner.json.
        api.answer("photos.getOwnerPhotoUploadServer.json", "{\"response\":{\"upload_url\":\"" + api.server.url() + "/upload/owner\"}}");
        api.answer("upload.owner.json", "{\"server\":\"12\",\"photo\":\"[9]\",\"hash\":\"h9\"}");
        api.answer("photos.saveOwnerPhoto.json", "{\"response\":{\"photo_src\":\"http://p/5_new.jpg\"}}");
        // The first save is declined with changed 0, and later saves get changed 1.
        api.answer("account.saveProfileInfo.1.json", "{\"response\":{\"changed\":0,\"name_request\":{\"status\":\"declined\"}}}");
        api.answer("account.saveProfileInfo.json", "{\"response\":{\"changed\":1}}");
    }

    @Test
    public void photoIsReplacedAndNamesAreSaved() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.profile_open));
        BaseProfileFragment profile = (BaseProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        Toolbar profileBar = profile.getView().findViewById(R.id.toolbar);
        // Edit is the profile toolbar's first menu item.
        assertEquals("Edit", profileBar.getMenu().getItem(0).getTitle().toString());
        profileBar.getMenu().performIdentifierAction(profileBar.getMenu().getItem(0).getItemId(), 0);
        ProfileEditFragment edit = (ProfileEditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        EditText lastName = edit.getView().findViewById(R.id.profile_edit_last_name);
        // The form fills from account.getProfileInfo, so the test waits for the last name.
        ApiStandIn.idleUntil(() -> "Lee".equals(lastName.getText().toString()));

        // The default photo (a png) has nothing to open: the tap goes straight to choosing one.
        View photo = edit.getView().findViewById(R.id.profile_edit_photo);
        photo.performClick();
        // The chooser was started for a result, which is where the picked file returns.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());

        File picked = File.createTempFile("owner", ".jpg");
        Files.write(picked.toPath(), "pixels".getBytes());
        // Hands the temporary file back as the chooser's result, which starts the upload.
        edit.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ApiStandIn.idleUntil(() -> api.count("photos.saveOwnerPhoto") == 1);
        // The server, photo and hash from the upload answer must pass to saveOwnerPhoto as they
        // are.
        api.assertSent("photos.saveOwnerPhoto", "server", "12", "photo", "[9]", "hash", "h9");
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        ApiStandIn.idleUntil(() -> broadcasts.stream().anyMatch(i -> "com.vkontakte.android.USER_PHOTO_CHANGED".equals(i.getAction())));
        Intent changed = broadcasts.stream().filter(i -> "com.vkontakte.android.USER_PHOTO_CHANGED".equals(i.getAction())).findFirst().get();
        assertEquals("http://p/5_new.jpg", changed.getStringExtra("photo"));
        // The broadcast carries the saved photo_src and the id 5.
        assertEquals(5, changed.getIntExtra("id", 0));

        // Now a photo of the user's own: it may be opened as well.
        photo.performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // With a photo of the user's own, the tap shows a dialog of two entries, the second being
        // "Open photo".
        assertEquals(2, menu.getListView().getAdapter().getCount());
        assertEquals("Open photo", menu.getListView().getAdapter().getItem(1).toString());
        menu.dismiss();

        // A declined name change says so and keeps the screen open; the next save closes it.
        lastName.setText("Ray");
        Toolbar bar = edit.getView().findViewById(R.id.toolbar);
        // The edit toolbar's first item saves the form.
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);
        // Compares against menu, so only a newly shown dialog ends the wait.
        ApiStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog declined = (AlertDialog) ShadowDialog.getLatestDialog();
        // The declined name request is shown as this message.
        assertEquals("The moderators declined the new name.", ((android.widget.TextView) declined.findViewById(android.R.id.message)).getText().toString());
        declined.dismiss();
        // Runs the main looper after the dismissal, so the check below sees the settled fragment
        // container.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(edit, activity.getSupportFragmentManager().findFragmentById(R.id.main_container));
        // The second save gets changed 1 and returns to the profile.
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);
        ApiStandIn.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof BaseProfileFragment);
        // The checked call carries the new last name and the unchanged first name.
        api.assertSent("account.saveProfileInfo", "first_name", "Ann", "last_name", "Ray");
    }
}
