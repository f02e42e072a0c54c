/*
 * Opens the camera from MainActivity and checks how the mask catalog is shown: the counter on the
 * masks button, and the strip with one floating header per section. The catalog, answered once for
 * the class, has a Popular section with three masks and a New section with two. Both the counter
 * and the strip's adapter are therefore expected to count 5, with the headers kept as separate
 * views in the headers container.
 */
package com.vk.stories.masks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.cameraui.CameraUIView;
import com.dalsaza.lite.ApiStandIn;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MasksStripTest {
    private static ApiStandIn api;

    @BeforeClass
    public static void startServer() throws IOException {
        // Masks 10 to 12 form the first section and masks 20 and 21 the second; owners 3 and -4
        // are covered by the listed profile and group.
        api = ApiStandIn.start().answer("masks.getCatalog.json", "{\"response\":{\"items\":["
                + "{\"id\":1,\"title\":\"Popular\",\"image\":\"\",\"masks\":[{\"id\":10,\"owner_id\":3},{\"id\":11,\"owner_id\":-4},{\"id\":12,\"owner_id\":3}]},"
                + "{\"id\":2,\"title\":\"New\",\"image\":\"\",\"masks\":[{\"id\":20,\"owner_id\":3},{\"id\":21,\"owner_id\":3}]}],"
                + "\"profiles\":[{\"id\":3,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],\"groups\":[{\"id\":4,\"name\":\"Masks\"}]}}");
    }

    @AfterClass
    public static void stopServer() {
        api.server.stop();
    }

    @Test
    public void cameraCountsTheMasksAndTheStripShowsThemUnderSectionHeaders() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.camera_open));
        // Idles so the camera fragment is attached before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        CameraUIView camera = (CameraUIView) activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        // The counter stays hidden until the catalog loads; 3 + 2 masks give 5.
        ApiStandIn.idleUntil(() -> camera.getMasksCounter().getVisibility() == View.VISIBLE);
        assertEquals("5", camera.getMasksCounter().getText().toString());

        camera.getMasksButton().performClick();
        MasksView strip = camera.getMasksView();
        // The adapter holds only the five masks, with no header rows.
        ApiStandIn.idleUntil(() -> strip.getPagindatedView().recyclerView.getAdapter().getItemCount() == 5);
        FrameLayout headers = strip.getHeadersContainer();
        // Waits until two headers exist and the second one is visible before reading their titles.
        ApiStandIn.idleUntil(() -> headers.getChildCount() == 2 && headers.getChildAt(1).getVisibility() == View.VISIBLE);
        TextView first = headers.getChildAt(0).findViewById(R.id.title);
        TextView second = headers.getChildAt(1).findViewById(R.id.title);
        assertEquals("Popular", first.getText().toString());
        assertEquals("New", second.getText().toString());
        // Each header starts over its section's first mask.
        assertTrue(headers.getChildAt(1).getTranslationX() > headers.getChildAt(0).getTranslationX());
    }
}
