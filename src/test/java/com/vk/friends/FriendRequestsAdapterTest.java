package com.vk.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.dalsaza.lite.RequestUserProfile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The sections' rules: the header that heads the list and where the dividers go. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsAdapterTest {
    private static List<RequestUserProfile> profiles(int first, int count, boolean suggestion) throws Exception {
        List<RequestUserProfile> list = new ArrayList<>();
        for (int i = first; i < first + count; i++) {
            list.add(new RequestUserProfile(new JSONObject().put("id", i), suggestion));
        }
        return list;
    }

    /** The rows as a string: I for the requests' header, S for the suggestions', the user id for a profile. */
    private static String rows(FriendRequestsAdapter adapter) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RequestUserProfile profile = adapter.itemAt(i);
            rows.append(profile != null ? String.valueOf(profile.uid) : adapter.getItemViewType(i) == 1 ? "I" : "S").append(' ');
        }
        return rows.toString().trim();
    }

    private static String dividers(FriendRequestsAdapter adapter) {
        StringBuilder below = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.hasDividerBelow(i)) {
                below.append(below.length() > 0 ? " " : "").append(i);
            }
        }
        return below.toString();
    }

    @Test
    public void headersFollowTheRequestCount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        FriendRequestsAdapter adapter = new FriendRequestsAdapter(activity, profile -> { }, (profile, accept, position) -> { });
        adapter.setRequestsCount(2);
        adapter.addItems(profiles(1, 2, false));
        adapter.addItems(profiles(10, 2, true));
        assertEquals("I 1 2 10 11", rows(adapter));
        assertNull(adapter.itemAt(0));
        // With requests, one divider parts them from the suggestions.
        assertEquals("2", dividers(adapter));

        // No requests: the suggestions' header heads the list.
        adapter.clear();
        adapter.setRequestsCount(0);
        adapter.addItems(profiles(10, 2, true));
        assertEquals("S 10 11", rows(adapter));
        assertEquals("1", dividers(adapter));
    }
}
