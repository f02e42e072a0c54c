package com.vk.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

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

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A community admin's "Manage" page uploads the cover that the page asks for, or tells it that none came. */
@RunWith(RobolectricTestRunner.class)
public class CommunityCoverUploadTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    @BeforeClass
    public static void answers() throws IOException {
        api.answer("groups.getById.json", "{\"response\":[{\"id\":3,\"name\":\"Corner Shop\",\"is_admin\":1}]}");
        api.answer("photos.getOwnerCoverPhotoUploadServer.json", "{\"response\":{\"upload_url\":\"" + api.server.url() + "/upload/cover\"}}");
        api.answer("upload.cover.json", "{\"hash\":\"h3\",\"photo\":\"p3\"}");
        api.answer("photos.saveOwnerCoverPhoto.json", "{\"response\":{\"images\":[{\"url\":\"https://cdn/c.jpg\",\"width\":1590}]}}");
    }

    @Test
    public void theManagePageUploadsTheCoverOrHearsThatNoneCame() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        new BaseProfileFragment.Builder(-3).open(activity);
        Toolbar toolbar = top(activity).getView().findViewById(R.id.toolbar);
        ApiStandIn.idleUntil(() -> toolbar.getMenu().size() == 1);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        CommunityManageFragment page = (CommunityManageFragment) top(activity);
        assertEquals("https://127.0.0.1:8081/manage?group_id=3", shadowOf(page.getWebView()).getLastLoadedUrl());

        CommunityManageFragment.ManageJsInterface bridge = (CommunityManageFragment.ManageJsInterface) page.createJsInterface();
        Thread fromPage = new Thread(() -> bridge.VKWebAppUploadCommunityCover(null));
        fromPage.start();
        fromPage.join();
        ApiStandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        File picked = File.createTempFile("cover", ".jpg");
        Files.write(picked.toPath(), "pixels".getBytes());
        page.onActivityResult(CommunityManagePresenter.REQUEST_COVER, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ApiStandIn.idleUntil(() -> lastJs(page).contains("VKWebAppUploadCommunityCoverResult"));
        assertTrue(lastJs(page).contains("c.jpg"));
        api.assertSent("photos.getOwnerCoverPhotoUploadServer", "group_id", "3");
        api.assertSent("photos.saveOwnerCoverPhoto", "hash", "h3", "photo", "p3");

        // The picker closed without an image.
        page.onActivityResult(CommunityManagePresenter.REQUEST_COVER, Activity.RESULT_CANCELED, null);
        ApiStandIn.idleUntil(() -> lastJs(page).contains("VKWebAppUploadCommunityCoverFailed"));
    }

    private static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static String lastJs(VkUiFragment fragment) {
        String js = shadowOf(fragment.getWebView()).getLastEvaluatedJavascript();
        return js == null ? "" : js;
    }
}
