/*
 * Drives the main activity's Apps entry end to end under Robolectric. With coarse location granted
 * and a last known network location set, it opens the catalogue fragment and waits until the
 * paginated list has laid out four rows. It then checks the section headers, the app rows and the
 * coordinates sent with apps.getVKApps. Next it works each app's popup menu: adding the app that
 * is not in the menu sends apps.addToMenu at once, while removing the one that is needs the
 * confirmation dialog first. Each change reloads the catalogue, which the test detects as the
 * apps.getVKApps count going from one to two to three, so the two steps must stay in this order.
 */
package com.vk.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.MenuAppsCache;
import com.dalsaza.lite.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

/** "Apps" in the action bar: the catalogue's sections, adding an app to the menu and removing it. */
@RunWith(RobolectricTestRunner.class)
public class AppsFragmentTest {
    /**
     * A JUnit class rule, so the answers registered in startServer stay in place for every test in
     * the class.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    @BeforeClass
    public static void startServer() throws IOException {
        // Two sections with one app each, so the list reads header, app, header, app: rows 0 to 3
        // are My apps, Chess, New, Maps. Chess (31) is installed and in the menu and Maps (32) is
        // neither, which decides the popup items each row offers.
        api.answer("apps.getVKApps.json", "{\"response\":{\"count\":2,\"items\":["
                + "{\"id\":\"mine\",\"title\":\"My apps\",\"count\":1,\"items\":[{\"id\":31,\"title\":\"Chess\",\"description\":\"Play\",\"is_installed\":true,\"is_in_menu\":true,"
                + "\"icon\":[{\"url\":\"http://i/31.png\",\"width\":200}]}]},"
                + "{\"id\":\"new\",\"title\":\"New\",\"count\":1,\"items\":[{\"id\":32,\"title\":\"Maps\",\"is_installed\":false,\"is_in_menu\":false,"
                + "\"icon\":[{\"url\":\"http://i/32.png\",\"width\":200}]}]}]}}");
        api.answer("apps.addToMenu.json", "{\"response\":1}");
        api.answer("apps.removeFromMenu.json", "{\"response\":1}");
    }

    /**
     * Joins every laid-out child's text, each followed by a semicolon. A row holding an R.id.title
     * view gives that title's text; any other child is cast to TextView and gives its own text,
     * which is how the section headers are read.
     */
    private static String texts(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            sb.append(title != null ? title.getText() : ((TextView) list.getChildAt(i)).getText()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void menuOpensTheCatalogueAndItsAppsJoinAndLeaveTheMenu() throws Exception {
        // The catalogue is asked for the device's place.
        Application app = RuntimeEnvironment.getApplication();
        // Permission and last known location are set before the activity is built, so the
        // catalogue's request can carry coordinates; 59.9 and 10.7 come back below as the latitude
        // and longitude parameters.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(59.9);
        here.setLongitude(10.7);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.apps_open));
        AppsFragment fragment = (AppsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView list = ((RecyclerPaginatedView) fragment.getView().findViewById(R.id.recyclerPaginatedView)).recyclerView;
        // Loading is asynchronous; four children means both headers and both apps have been bound
        // before texts() reads them.
        ApiStandIn.idleUntil(() -> list.getChildCount() >= 4);
        assertEquals("Apps", ((android.support.v7.widget.Toolbar) fragment.getView().findViewById(R.id.toolbar)).getTitle());
        assertEquals("My apps;Chess;New;Maps;", texts(list));
        assertEquals("59.9", api.lastCall("apps.getVKApps").get("latitude"));
        assertEquals("10.7", api.lastCall("apps.getVKApps").get("longitude"));

        // "Add to menu" on an app that is not there: sent at once, then the list reloads.
        MenuAppsCache.setApps(new ArrayList<>());
        // Row 3 is Maps (id 32), not in the menu, so its popup starts with Add to menu. The cache
        // was set to an empty list just before this, so the null checked later shows that the add
        // cleared it.
        list.getChildAt(3).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Add to menu", popup.getMenu().getItem(0).getTitle().toString());
        assertEquals("Remove app", popup.getMenu().getItem(1).getTitle().toString());
        // Calling the popup's listener directly stands in for a tap on the item. No dialog comes
        // first, and the reload shows up as the second apps.getVKApps call.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        ApiStandIn.idleUntil(() -> api.count("apps.getVKApps") == 2);
        assertEquals("32", api.lastCall("apps.addToMenu").get("app_id"));
        assertEquals("Added to the menu", ShadowToast.getTextOfLatestToast());
        assertNull(MenuAppsCache.getApps());

        // "Remove from menu" asks first.
        list.getChildAt(1).performClick();
        // Row 1 is Chess (id 31), already in the menu, so the same first slot now reads Remove
        // from menu.
        popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Remove from menu", popup.getMenu().getItem(0).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove Chess from the menu?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only the dialog's positive button sends apps.removeFromMenu; the third catalogue call
        // marks the reload that follows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ApiStandIn.idleUntil(() -> api.count("apps.getVKApps") == 3);
        assertEquals("31", api.lastCall("apps.removeFromMenu").get("app_id"));
    }
}
