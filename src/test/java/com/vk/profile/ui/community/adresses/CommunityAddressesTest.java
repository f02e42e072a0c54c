/*
 * Checks the community addresses screen reached from a profile's address row: the list, the map's
 * markers and clusters, the address card sheet, recovery after a rotation, and the open-hours text
 * from AddressesUtils.formatOpenStatus. The class-wide answers give three addresses, two of them
 * at one point, with city and metro lookups and a timetable. The map tests get the GoogleMap
 * through getMapAsync and idle the main looper so the callback runs. They then find markers by
 * latitude and z-index through markerAt, and settle() lets the sheets finish moving between steps.
 */
package com.vk.profile.ui.community.adresses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.vk.dto.profile.Address;
import com.vk.profile.ui.BaseProfileFragment;
import com.vk.profile.utils.AddressesUtils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** A community's address row opens its addresses: the map's markers, the list sheet and the address cards. */
@RunWith(RobolectricTestRunner.class)
public class CommunityAddressesTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    /**
     * Times are minutes since midnight: 540 is 09:00 and 1200 is 20:00, and Monday's break runs
     * from 780 to 840, 13:00 to 14:00; only Monday and Tuesday have entries.
     */
    private static final String WEEK = "{\"mon\":{\"open_time\":540,\"close_time\":1200,\"break_open_time\":780,\"break_close_time\":840},"
            + "\"tue\":{\"open_time\":540,\"close_time\":1200}}";

    @BeforeClass
    public static void answers() throws Exception {
        api.answer("groups.getById.json", "{\"response\":[{\"id\":7,\"name\":\"Corner Shop\",\"main_address\":{\"id\":1,"
                + "\"title\":\"Main shop\",\"address\":\"Storgata 1\",\"latitude\":59.91,\"longitude\":10.75}}]}");
        // Addresses 2 and 3 share coordinates; address 1 refers to city 2 and metro station 4,
        // which the cities and metro_stations lists turn into the names on its card.
        api.answer("groups.getAddresses.json", "{\"response\":{\"count\":3,\"items\":["
                + "{\"id\":1,\"title\":\"Main shop\",\"address\":\"Storgata 1\",\"latitude\":59.91,\"longitude\":10.75,\"city_id\":2,"
                + "\"metro_station_id\":4,\"phone\":\"+4711\",\"timetable\":" + WEEK + "},"
                + "{\"id\":2,\"title\":\"Mall corner\",\"address\":\"Torget 5\",\"latitude\":59.95,\"longitude\":10.8},"
                + "{\"id\":3,\"title\":\"Mall kiosk\",\"address\":\"Torget 5\",\"latitude\":59.95,\"longitude\":10.8}],"
                + "\"cities\":[{\"id\":2,\"title\":\"Oslo\"}],\"metro_stations\":[{\"id\":4,\"name\":\"Jernbanetorget\",\"color\":\"ff0000\"}]}}");
    }

    private static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void addressRowOpensTheMapItsListAndCards() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        new BaseProfileFragment.Builder(-7).open(activity);
        View profile = top(activity).getView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(profile, "Storgata 1") != null);
        ((View) ApiStandIn.findText(profile, "Storgata 1").getParent()).performClick();

        CommunityAddressesFragment fragment = (CommunityAddressesFragment) top(activity);
        RecyclerView list = fragment.getView().findViewById(R.id.addresses_recycler);
        ApiStandIn.idleUntil(() -> list.getChildCount() == 3);
        // group_id is the community id without the minus sign.
        assertEquals("7", api.lastCall("groups.getAddresses").get("group_id"));
        // The map asks for the device's location.
        String[] asked = shadowOf(activity).getNextStartedActivityForResult().intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // 600 ms lets work delayed on the main looper run before the map is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // A one-element array lets the lambda store the map; idle() then runs the callback.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map_frame)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        // The two addresses at one point make one cluster.
        assertEquals(2, map[0].getMarkers().size());

        FullAddressView card = fragment.getView().findViewById(R.id.full_address);
        // Before the tap, the single address's marker sits at latitude 59.91 with z-index 0.
        map[0].tapMarker(markerAt(map[0], 59.91, 0f));
        settle();
        // After the tap the card shows the address's title, the address followed by its city, the
        // metro station and the phone.
        assertEquals(4, fragment.addressBehavior.getState());
        assertEquals("Main shop", card.getTitle().getText().toString());
        assertEquals("Storgata 1, Oslo", card.getFullAddress().getText().toString());
        assertEquals("Jernbanetorget", card.getMetro().getText().toString());
        assertEquals("+4711", card.getPhone().getText().toString());
        // The tapped address is highlighted on top.
        assertEquals(10f, markerAt(map[0], 59.91, 10f).getZIndex(), 0f);

        card.findViewById(R.id.close_full_btn).performClick();
        settle();
        // Closing the card moves the sheet to state 5 and leaves two markers.
        assertEquals(5, fragment.addressBehavior.getState());
        assertEquals(2, map[0].getMarkers().size());

        // Clicking a list row opens its card too; address 2 has no phone, so the phone frame is
        // gone.
        list.getChildAt(1).performClick();
        assertEquals("Mall corner", card.getTitle().getText().toString());
        assertEquals(View.GONE, card.getPhoneFrame().getVisibility());
        card.findViewById(R.id.close_full_btn).performClick();
        settle();

        // Taps on a cluster whose addresses share a point step through them.
        map[0].tapMarker(markerAt(map[0], 59.95, 0f));
        assertEquals("Mall corner", card.getTitle().getText().toString());
        map[0].tapMarker(markerAt(map[0], 59.95, 0f));
        assertEquals("Mall kiosk", card.getTitle().getText().toString());
        map[0].tapMarker(markerAt(map[0], 59.95, 0f));
        assertEquals("Mall corner", card.getTitle().getText().toString());
        settle();
    }

    @Test
    public void theMapShowsTheAddressesAgainAfterARotation() throws Exception {
        // The controller is kept so recreate can rebuild the activity as a rotation would.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        new BaseProfileFragment.Builder(-7).open(controller.get());
        View profile = top(controller.get()).getView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(profile, "Storgata 1") != null);
        ((View) ApiStandIn.findText(profile, "Storgata 1").getParent()).performClick();
        ApiStandIn.idleUntil(() -> ((RecyclerView) top(controller.get()).getView().findViewById(R.id.addresses_recycler)).getChildCount() == 3);

        // recreate destroys and rebuilds the activity; the restored fragment must reload the list
        // and rebuild the two markers.
        MainActivity rotated = controller.recreate().get();
        CommunityAddressesFragment fragment = (CommunityAddressesFragment) top(rotated);
        ApiStandIn.idleUntil(() -> ((RecyclerView) fragment.getView().findViewById(R.id.addresses_recycler)).getChildCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map_frame)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, map[0].getMarkers().size());
    }

    /** Lets the sheets settle. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Latitude and z-index are compared exactly, and the lookup fails unless exactly one marker
     * matches, so a tap never lands on an ambiguous marker.
     */
    private static Marker markerAt(GoogleMap map, double latitude, float zIndex) {
        List<Marker> found = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().latitude == latitude && marker.getZIndex() == zIndex) found.add(marker);
        }
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Whether an address is open, by its timetable, Monday first. */
    @Test
    public void openingHoursSayWhetherTheAddressIsOpen() throws Exception {
        // Only the timetable is read here, so the two maps can be empty.
        Address address = new Address(new JSONObject("{\"id\":1,\"timetable\":" + WEEK + "}"), new HashMap<>(), new HashMap<>());
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Monday 08:30 is before 540, so the address is closed and the opening time is given;
        // 10:00 is open until the break starts; 13:30 falls in the break, which ends at 14:00.
        assertEquals("Closed, opens at 09:00", AddressesUtils.formatOpenStatus(address, context, true, at(Calendar.MONDAY, 8, 30)));
        assertEquals("Open until 13:00", AddressesUtils.formatOpenStatus(address, context, true, at(Calendar.MONDAY, 10, 0)));
        assertEquals("Break until 14:00", AddressesUtils.formatOpenStatus(address, context, true, at(Calendar.MONDAY, 13, 30)));
        // Tuesday has no break, so 13:30 is open until closing; with the third argument false the
        // same moment reads only Open now.
        assertEquals("Open until 20:00", AddressesUtils.formatOpenStatus(address, context, true, at(Calendar.TUESDAY, 13, 30)));
        assertEquals("Open now", AddressesUtils.formatOpenStatus(address, context, false, at(Calendar.TUESDAY, 13, 30)));
        // The close time 1200 is excluded, so 20:00 reads Closed; Sunday has no entry and is
        // closed all day.
        assertEquals("Closed", AddressesUtils.formatOpenStatus(address, context, true, at(Calendar.TUESDAY, 20, 0)));
        assertEquals("Closed", AddressesUtils.formatOpenStatus(address, context, true, at(Calendar.SUNDAY, 12, 0)));
        // days is indexed Monday first, so index 6 is Sunday and must be null whenever a timetable
        // exists.
        assertFalse(address.hasTimetable() && address.getTimetable().getDays()[6] != null);
        // An address without a timetable field has a null timetable.
        assertTrue(new Address(new JSONObject("{\"id\":2}"), new HashMap<>(), new HashMap<>()).getTimetable() == null);
    }

    private static Calendar at(int day, int hour, int minute) {
        // Starts from the current date and changes only the weekday, hour and minute, so the
        // seconds and the week stay as they are.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }
}
