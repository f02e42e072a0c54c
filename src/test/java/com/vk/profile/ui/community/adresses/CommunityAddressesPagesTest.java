/*
 * Opens the community addresses screen through Navigator with a Bundle of arguments and checks
 * when groups.getAddresses is called. page() builds a reply for any slice of a 31-address list, so
 * the first answer returns 30 rows and the second the last one. The second test opens the screen
 * for an old place and checks that it shows only the passed address's card without loading.
 */
package com.vk.profile.ui.community.adresses;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.dto.profile.Address;
import com.vk.navigation.Navigator;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The addresses list loads its next page when its last row shows, and stops at the answer's count. */
@RunWith(RobolectricTestRunner.class)
public class CommunityAddressesPagesTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    /**
     * Items run from from up to to - 1, each with id i, title Shop i, Street i and longitude 10 +
     * i / 100; count is always 31, so after 30 + 1 rows nothing remains.
     */
    private static String page(int from, int to) {
        StringBuilder items = new StringBuilder();
        for (int i = from; i < to; i++) {
            items.append(i > from ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"Shop ").append(i)
                    .append("\",\"address\":\"Street ").append(i).append("\",\"latitude\":59.9,\"longitude\":").append(10 + i / 100.0).append('}');
        }
        return "{\"response\":{\"count\":31,\"items\":[" + items + "]}}";
    }

    @Test
    public void theNextPageLoadsAtTheListsEnd() throws Exception {
        // The .1 and .2 names give the first and second groups.getAddresses replies, matching the
        // offsets 0 and 30 checked below.
        api.answer("groups.getAddresses.1.json", page(0, 30));
        api.answer("groups.getAddresses.2.json", page(30, 31));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Bundle args = new Bundle();
        args.putInt("address_id", 8);
        // main_address is passed as a parcelable Address built from JSON with two empty maps.
        args.putParcelable("main_address", new Address(new JSONObject("{\"id\":0,\"latitude\":59.9,\"longitude\":10}"), new HashMap<>(), new HashMap<>()));
        new Navigator(CommunityAddressesFragment.class, args).open(activity);
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView().findViewById(R.id.addresses_recycler);
        ApiStandIn.idleUntil(() -> list.getAdapter().getItemCount() == 30);
        assertEquals(1, api.count("groups.getAddresses"));
        assertEquals("0", api.lastCall("groups.getAddresses").get("offset"));

        // Showing row 29, the last of 30, asks for the next page at offset 30, the number of rows
        // already held.
        list.scrollToPosition(29);
        ApiStandIn.idleUntil(() -> list.getAdapter().getItemCount() == 31);
        assertEquals("30", api.lastCall("groups.getAddresses").get("offset"));
        // With 31 rows for a count of 31, showing the last row makes no third call.
        list.scrollToPosition(30);
        ApiStandIn.idleUntil(() -> ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == 30);
        assertEquals(2, api.count("groups.getAddresses"));
    }

    /** A community with only its old place: its card alone, nothing loaded; the card's close leaves the screen. */
    @Test
    public void anOldPlaceShowsItsCardAlone() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Bundle args = new Bundle();
        // api is a class rule shared with the other test, so the count is taken before opening and
        // compared afterwards.
        int calls = api.count("groups.getAddresses");
        args.putInt("address_id", 9);
        // old_address makes the screen show main_address alone, with the title and address from
        // its JSON.
        args.putBoolean("old_address", true);
        args.putParcelable("main_address", new Address(new JSONObject("{\"id\":0,\"title\":\"Old shop\",\"address\":\"Old street 2\","
                + "\"latitude\":59.9,\"longitude\":10}"), new HashMap<>(), new HashMap<>()));
        new Navigator(CommunityAddressesFragment.class, args).open(activity);
        CommunityAddressesFragment fragment = (CommunityAddressesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        FullAddressView card = fragment.getView().findViewById(R.id.full_address);
        // The screen picks its state half a second after it opens.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ApiStandIn.idleUntil(() -> "Old shop".contentEquals(card.getTitle().getText()));
        // Another second lets the card's sheet settle before its state is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("Old street 2", card.getFullAddress().getText().toString());
        assertEquals(4, fragment.addressBehavior.getState());
        // An unchanged count means the screen loaded nothing.
        assertEquals(calls, api.count("groups.getAddresses"));
        card.findViewById(R.id.close_full_btn).performClick();
        // Closing the card leaves the screen, so the wait is for the top fragment to change.
        ApiStandIn.idleUntil(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CommunityAddressesFragment));
    }
}
