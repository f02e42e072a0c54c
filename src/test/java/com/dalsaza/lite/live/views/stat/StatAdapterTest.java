/*
 * Binds a StatAdapter holding one stat row, two user rows and one more-count row into a
 * RecyclerView, and checks the text and visibility of each rendered row. The click listener
 * records "uid@position", so a click on a row's action view can be matched to its profile and
 * adapter position. Rebinding the user row whose flag was true then shows that its action icon is
 * displayed only on the first bind.
 */
package com.dalsaza.lite.live.views.stat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.live.views.stat.elements.StatMore;
import com.dalsaza.lite.live.views.stat.elements.StatStat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The live stream's statistics: numbers, viewers with their action icon, and how many more watch. */
@RunWith(RobolectricTestRunner.class)
public class StatAdapterTest {
    @Test
    public void viewersShowTheirActionAndAJustAddedFriendShowsItOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // Each click is stored as text such as "6@2", which is the profile's uid and the position
        // passed to the listener.
        StatAdapter adapter = new StatAdapter((profile, position) -> clicks.add(profile.uid + "@" + position));
        // The friend's JSON sets is_friend and online; the stranger's sets neither, so only the
        // friend's online mark should show.
        UserProfile friend = new UserProfile(new JSONObject("{\"id\":5,\"first_name\":\"Ann\",\"is_friend\":1,\"online\":1}"));
        UserProfile stranger = new UserProfile(new JSONObject("{\"id\":6,\"first_name\":\"Bob\"}"));
        adapter.getItems().add(new StatAdapter.Item(StatAdapter.Type.STAT, null, "Views", 12, false));
        // Only this user item passes true as its last argument, and that is what makes the action
        // icon show on first bind.
        adapter.getItems().add(new StatAdapter.Item(StatAdapter.Type.USER, friend, null, 0, true));
        adapter.getItems().add(new StatAdapter.Item(StatAdapter.Type.USER, stranger, null, 0, false));
        adapter.getItems().add(new StatAdapter.Item(StatAdapter.Type.MORE, null, null, 3, false));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets the list lay out, and the child index then matches the adapter position for
        // these four rows.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("12", ((StatStat) list.getChildAt(0)).getCount().getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.online).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.action).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.online).getVisibility());
        // The MORE item's number 3 appears in the title as "3 more viewers".
        assertEquals("3 more viewers", ((StatMore) list.getChildAt(3)).getTitle().getText().toString());

        list.getChildAt(2).findViewById(R.id.action).performClick();
        // The stranger with uid 6 sits at adapter position 2, giving exactly one record, "6@2".
        assertEquals(List.of("6@2"), clicks);

        // The friend's icon showed once: bound again, it is hidden.
        adapter.notifyItemChanged(1);
        // The idle lets the change notification rebind row 1 before its action view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.action).getVisibility());
    }
}
