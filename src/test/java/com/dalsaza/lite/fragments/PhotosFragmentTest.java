package com.dalsaza.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** "Photos": a user tagged on photos gets the toolbar's "Photos with" choice, which lists those photos. */
@RunWith(RobolectricTestRunner.class)
public class PhotosFragmentTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    private static Spinner spinner(View view) {
        if (view instanceof Spinner && view.isShown()) {
            return (Spinner) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Spinner found = spinner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theTaggedPhotosChoiceNamesTheUserAndListsThePhotos() throws Exception {
        api.answer("photos.getAll.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":11,\"owner_id\":7,\"text\":\"Mine\"}]}}");
        api.answer("photos.getUserPhotos.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":21,\"owner_id\":9,\"text\":\"Tagged\"}]}}");
        api.answer("users.get.json", "{\"response\":[{\"id\":7,\"first_name\":\"Anna\",\"last_name\":\"Lee\"}]}");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.string.photos_section));

        ApiStandIn.idleUntil(() -> spinner(root) != null && ApiStandIn.findText(root, "Mine") != null);
        api.assertSent("users.get", "user_ids", "7", "name_case", "ins");
        Spinner spinner = spinner(root);
        assertEquals("Photos with Anna Lee", spinner.getAdapter().getItem(1));
        spinner.setSelection(1);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Tagged") != null);
        assertTrue(ApiStandIn.findText(root, "Mine") == null);
        api.assertSent("photos.getUserPhotos", "user_id", "7", "offset", "0");
    }
}
