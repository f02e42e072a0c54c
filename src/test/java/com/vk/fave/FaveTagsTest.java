/*
 * Checks how tag rows look and grow on the faves screens. Found pages show their tags joined by
 * grey separators. A tag made through the sheet's "+" appears in the open sheet and, once saved,
 * in the row on screen, for a post and for a page. A found page's row spans the list's width.
 * Helpers walk the view tree to read each tag row as one string. The "+" flow runs the editor as a
 * second main activity started for a result, with the caller set by hand so the result comes back
 * to the first activity.
 */
package com.vk.fave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.core.dialogs.bottomsheet.ModalBottomSheetDialog;
import com.vk.fave.views.FaveCustomizeTagsView;
import com.vk.fave.views.FaveTagViewGroup;
import com.vk.newsfeed.FeedApiTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FaveTagsTest extends FeedApiTest {
    /**
     * Collects tag groups depth-first and does not look inside a group once found, so nested views
     * are never counted twice.
     */
    private static void collect(View view, List<FaveTagViewGroup> out) {
        if (view instanceof FaveTagViewGroup) out.add((FaveTagViewGroup) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Concatenates each child's text in order. Along the way it asserts that every separator child
     * is drawn in the separator grey.
     */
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

    /** Faves, then its "Search" once the pages have loaded; the screens' container. */
    private static View openFaveSearch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.fave_open));
        View root = activity.findViewById(R.id.main_container);
        // Search is opened only after the pages request has gone out once, so the found pages come
        // from the answer set by the test.
        ApiStandIn.idleUntil(() -> api.calls("fave.getPages").size() == 1);
        android.support.v7.widget.Toolbar toolbar = root.findViewById(R.id.toolbar);
        // The toolbar menu's first item is the search.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        return root;
    }

    @Test
    public void aFoundPageShowsItsTagsPartedBySeparators() throws Exception {
        api.reset();
        api.answer("fave.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("fave.getPages.json", "{\"response\":{\"count\":2,\"items\":["
                + "{\"type\":\"user\",\"user\":{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Chen\"},\"tags\":[{\"id\":1,\"name\":\"Games\"},{\"id\":2,\"name\":\"Town\"},{\"id\":3,\"name\":\"Kids\"}]},"
                + "{\"type\":\"user\",\"user\":{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\"},\"tags\":[{\"id\":4,\"name\":\"Work\"}]}]}}");
        View root = openFaveSearch();
        // "Work" is the last tag of the last page, so finding it means both rows are bound.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Work") != null);

        List<FaveTagViewGroup> groups = new ArrayList<>();
        collect(root, groups);
        List<String> rows = new ArrayList<>();
        // Only groups that are shown are kept, so tag groups in hidden views do not add rows.
        for (FaveTagViewGroup group : groups) if (group.isShown()) rows.add(row(group));
        // Separators fall only between tags: three tags give two " · ", and a single tag gets
        // none.
        assertEquals("[Games · Town · Kids, Work]", rows.toString());
    }

    /**
     * The open sheet's "+": the editor, in an activity of its own, saves the tag, which the sheet lists unticked; ticked
     * and saved, the sheet closes.
     */
    private static void tickANewTag(MainActivity activity, int id, String name) throws Exception {
        ModalBottomSheetDialog sheet = (ModalBottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = FaveCustomizeTagsTest.find(sheet.getWindow().getDecorView(), FaveCustomizeTagsView.class).getList();
        // The sheet has loaded once it has any row. The count taken next is where the new tag's
        // row must appear.
        ApiStandIn.idleUntil(() -> list.getChildCount() > 0);
        int count = list.getChildCount();
        // The first ImageView in the sheet is the "+" that starts the editor.
        FaveCustomizeTagsTest.find(sheet.getWindow().getDecorView(), ImageView.class).performClick();
        // The system hands MainActivity the caller that started it for the result.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(activity).getNextStartedActivityForResult().intent);
        // Setting the calling activity lets the editor's result be delivered back to the first
        // activity.
        Shadows.shadowOf(host.get()).setCallingActivity(new ComponentName(activity, MainActivity.class));
        MainActivity editor = host.setup().visible().get();
        // The answer is set just before saving, so fave.addTag returns the id and name this call
        // expects.
        api.answer("fave.addTag.json", "{\"response\":{\"id\":" + id + ",\"name\":\"" + name + "\"}}");
        ((EditText) editor.findViewById(R.id.fave_editor_name)).setText(name);
        editor.findViewById(R.id.fave_editor_save).performClick();
        ApiStandIn.idleUntil(editor::isFinishing);
        // The new tag is appended at index count, and it must arrive unticked.
        ApiStandIn.idleUntil(() -> list.getChildCount() == count + 1);
        assertFalse(((AppCompatCheckBox) list.getChildAt(count).findViewById(R.id.tag_checkbox)).isChecked());
        list.getChildAt(count).performClick();
        FaveCustomizeTagsTest.find(sheet.getWindow().getDecorView(), Button.class).performClick();
        ApiStandIn.idleUntil(() -> !sheet.isShowing());
    }

    /** A tag made through the sheet's "+" is listed in the open sheet, and Save shows it in the row on screen: a post's card, a found page. */
    @Test
    public void aTagMadeThroughTheSheetsPlusIsListedThereAndSavedToTheRowOnScreen() throws Exception {
        api.reset();
        api.answer("fave.get.json", "{\"response\":{\"count\":1,\"items\":[{\"type\":\"post\",\"post\":{\"owner_id\":11,\"id\":1,"
                + "\"date\":1600000000,\"text\":\"Faved one\"},\"tags\":[]}]}}");
        api.answer("fave.getPages.json", "{\"response\":{\"count\":1,\"items\":[{\"type\":\"user\",\"user\":{\"id\":31,\"first_name\":\"Ann\","
                + "\"last_name\":\"Lee\"},\"tags\":[{\"id\":21,\"name\":\"Choir\"}]}]}}");
        api.answer("fave.getTags.json", "{\"response\":{\"items\":[{\"id\":21,\"name\":\"Choir\"}]}}");
        api.answer("fave.setTags.json", "{\"response\":1}");
        api.answer("fave.setPageTags.json", "{\"response\":1}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.fave_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Tags") != null);
        ApiStandIn.findText(root, "Tags").performClick();
        tickANewTag(activity, 22, "Book club");
        // The post had no tags, so only the new tag 22 is sent.
        api.assertSent("fave.setTags", "item_owner_id", "11", "item_id", "1", "tag_ids", "22");
        assertTrue(ApiStandIn.texts(root), ApiStandIn.texts(root).contains("Book club\nTags"));
        // The tag list now includes Book club for the page's sheet that opens next, so the "+" row
        // lands after two rows.
        api.answer("fave.getTags.json", "{\"response\":{\"items\":[{\"id\":21,\"name\":\"Choir\"},{\"id\":22,\"name\":\"Book club\"}]}}");

        android.support.v7.widget.Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Ann Lee\nChoir\nTags"));
        ApiStandIn.findText(root, "Tags").performClick();
        tickANewTag(activity, 23, "Rowing");
        // The page keeps its own tag 21 and adds the new 23. Book club, though listed in the
        // sheet, is left unticked.
        api.assertSent("fave.setPageTags", "user_id", "31", "tag_ids", "21,23");
        assertTrue(ApiStandIn.texts(root), ApiStandIn.texts(root).contains("Ann Lee\nChoir\n · \nRowing\nTags"));
    }

    /** A found page's row spans the list, so a row bound again to a longer name shows it whole. */
    @Test
    public void aFoundPagesRowSpansTheListAndShowsItsWholeName() throws Exception {
        api.reset();
        api.answer("fave.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        // The user "Al" is on the first search tab and the group on the second. This way the
        // group's row is bound after the user's row.
        api.answer("fave.getPages.json", "{\"response\":{\"count\":2,\"items\":[{\"type\":\"user\",\"user\":{\"id\":11,\"first_name\":\"Al\"}},"
                + "{\"type\":\"group\",\"group\":{\"id\":20,\"name\":\"Riverside Rowing Club\"}}]}}");
        View root = openFaveSearch();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Al") != null);
        ((android.support.design.widget.TabLayout) root.findViewById(R.id.fave_search_tabs)).getTabAt(1).select();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Riverside Rowing Club") != null);

        TextView name = ApiStandIn.findText(root, "Riverside Rowing Club");
        View row = (View) name.getParent();
        // The name's parent is the row, and the row must be as wide as the list holding it.
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        // One line means the longer name was not wrapped into a width left over from the shorter
        // one.
        assertEquals(1, name.getLineCount());
    }
}
