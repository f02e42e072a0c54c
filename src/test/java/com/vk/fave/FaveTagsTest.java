package com.vk.fave;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.fave.views.FaveTagViewGroup;
import com.vk.newsfeed.FeedApiTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class FaveTagsTest extends FeedApiTest {
    private static void collect(View view, List<FaveTagViewGroup> out) {
        if (view instanceof FaveTagViewGroup) out.add((FaveTagViewGroup) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static String row(FaveTagViewGroup group) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView child = (TextView) group.getChildAt(i);
            if (child instanceof FaveTagViewGroup.FaveTagSeparatorView) {
                assertEquals(0xff939393, child.getCurrentTextColor());
            }
            out.append(child.getText());
        }
        return out.toString();
    }

    @Test
    public void aFoundPageShowsItsTagsPartedBySeparators() throws Exception {
        api.reset();
        api.answer("fave.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("fave.getPages.json", "{\"response\":{\"count\":2,\"items\":["
                + "{\"type\":\"user\",\"user\":{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Chen\"},\"tags\":[{\"id\":1,\"name\":\"Games\"},{\"id\":2,\"name\":\"Town\"},{\"id\":3,\"name\":\"Kids\"}]},"
                + "{\"type\":\"user\",\"user\":{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\"},\"tags\":[{\"id\":4,\"name\":\"Work\"}]}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.fave_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> api.calls("fave.getPages").size() == 1);
        android.support.v7.widget.Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Work") != null);

        List<FaveTagViewGroup> groups = new ArrayList<>();
        collect(root, groups);
        List<String> rows = new ArrayList<>();
        for (FaveTagViewGroup group : groups) if (group.isShown()) rows.add(row(group));
        assertEquals("[Games · Town · Kids, Work]", rows.toString());
    }
}
