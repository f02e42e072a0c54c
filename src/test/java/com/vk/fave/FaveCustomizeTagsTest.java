package com.vk.fave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.core.dialogs.bottomsheet.ModalBottomSheetDialog;
import com.vk.fave.views.FaveCustomizeTagsView;
import com.dalsaza.lite.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The customize-tags sheet of a fave (a faved post from its card, a page): the user's tags with the fave's checked, saved with the button. */
@RunWith(RobolectricTestRunner.class)
public class FaveCustomizeTagsTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    @BeforeClass
    public static void startServer() throws IOException {
        // Two tags are registered. Each sheet in the tests therefore expects exactly two rows,
        // which the waits on getChildCount() == 2 rely on.
        api.answer("fave.getTags.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":1,\"name\":\"Friends\"},{\"id\":2,\"name\":\"Work\"}]}}");
        api.answer("fave.setPageTags.json", "{\"response\":1}");
        api.answer("fave.setTags.json", "{\"response\":1}");
        // The first fave.get answer holds the one faved post tagged Friends. The second is empty,
        // which matches the "Nothing under this tag" text the first test waits for after a tag is
        // chosen.
        api.answer("fave.get.1.json", "{\"response\":{\"count\":1,\"items\":[{\"type\":\"post\",\"post\":{\"owner_id\":11,\"id\":1,"
                + "\"date\":1600000000,\"text\":\"Faved one\"},\"tags\":[{\"id\":1,\"name\":\"Friends\"}]}]}}");
        api.answer("fave.get.2.json", "{\"response\":{\"count\":0,\"items\":[]}}");
    }

    /**
     * Returns the first view of the type in a depth-first walk of the hierarchy, or null when none
     * matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        // Compound buttons are skipped because a CheckBox is also a Button. Without this, looking
        // up Button.class would return a row's checkbox instead of the sheet's Save button.
        if (type.isInstance(view) && !(view instanceof android.widget.CompoundButton)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A faved post's card ends with its tags: "Tags" opens the sheet, which saves with fave.setTags and the row shows the
     * saved tags; a tag lists the faves under it.
     */
    @Test
    public void aFavedPostsTagsOpenTheSheetAndChooseTheList() throws Exception {
        // The page list is answered per test: empty here, one page in the other test.
        api.answer("fave.getPages.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.fave_open));
        View root = activity.findViewById(R.id.main_container);
        // Waiting for "Friends" means the post's card and its saved tag are drawn, so the "Tags"
        // text below can be found.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Friends") != null);
        ApiStandIn.findText(root, "Tags").performClick();
        ModalBottomSheetDialog sheet = (ModalBottomSheetDialog) ShadowDialog.getLatestDialog();
        // The sheet's content lives in the dialog's own window, not in the activity, so the search
        // starts from the dialog's decor view.
        RecyclerView list = find(sheet.getWindow().getDecorView(), FaveCustomizeTagsView.class).getList();
        ApiStandIn.idleUntil(() -> list.getChildCount() == 2);
        // Row 0 is Friends, already ticked from the post's tags. Clicking row 1 adds Work, so the
        // request should carry tag_ids "1,2".
        list.getChildAt(1).performClick();
        find(sheet.getWindow().getDecorView(), Button.class).performClick();
        // The sheet closing marks the save as finished, so the request can be checked afterwards.
        ApiStandIn.idleUntil(() -> !sheet.isShowing());
        api.assertSent("fave.setTags", "item_type", "post", "item_owner_id", "11", "item_id", "1", "tag_ids", "1,2");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Work") != null);

        // Choosing a tag reloads both lists filtered by that tag. Both calls must carry tag_id 1.
        ApiStandIn.findText(root, "Friends").performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Nothing under this tag") != null);
        assertEquals("1", api.lastCall("fave.get").get("tag_id"));
        assertEquals("1", api.lastCall("fave.getPages").get("tag_id"));
    }

    /**
     * A found page's "Tags" opens the sheet, which checks the page's tags and saves the chosen ones, and the row shows
     * them; its "+" has the app theme's accent, which the app's context resolves.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sheetChecksThePagesTagsAndSavesTheChosenOnes() throws Exception {
        // The one found page, user 9, starts with only the Friends tag, so the sheet should tick
        // row 0 and leave row 1 unticked.
        api.answer("fave.getPages.json", "{\"response\":{\"count\":1,\"items\":[{\"type\":\"user\",\"user\":{\"id\":9,\"first_name\":\"Ann\",\"last_name\":\"Lee\"},"
                + "\"tags\":[{\"id\":1,\"name\":\"Friends\"}]}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.fave_open));
        View root = activity.findViewById(R.id.main_container);
        android.support.v7.widget.Toolbar toolbar = root.findViewById(R.id.toolbar);
        // The toolbar menu's first item opens the search screen, where found pages list their
        // tags.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Ann Lee\nFriends\nTags"));
        ApiStandIn.findText(root, "Tags").performClick();
        ModalBottomSheetDialog sheet = (ModalBottomSheetDialog) ShadowDialog.getLatestDialog();
        // The first ImageView in the sheet is its "+". The drawable is drawn into a bitmap in
        // NATIVE graphics mode so that real pixels can be read.
        Drawable plus = find(sheet.getWindow().getDecorView(), ImageView.class).getDrawable();
        Bitmap drawn = Bitmap.createBitmap(plus.getIntrinsicWidth(), plus.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        plus.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        plus.draw(new Canvas(drawn));
        // The centre pixel must match the accent colour. If the drawable were resolved without the
        // app's theme, this colour check would fail.
        assertEquals(0xff2a5885, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        RecyclerView list = find(sheet.getWindow().getDecorView(), FaveCustomizeTagsView.class).getList();
        ApiStandIn.idleUntil(() -> list.getChildCount() == 2);
        assertTrue(((AppCompatCheckBox) list.getChildAt(0).findViewById(R.id.tag_checkbox)).isChecked());
        assertFalse(((AppCompatCheckBox) list.getChildAt(1).findViewById(R.id.tag_checkbox)).isChecked());

        list.getChildAt(1).performClick();
        Button save = find(sheet.getWindow().getDecorView(), Button.class);
        // The button is found by type, so its text is checked to make sure it is the save button.
        assertEquals("Save", save.getText().toString());
        save.performClick();
        ApiStandIn.idleUntil(() -> !sheet.isShowing());
        // A page is saved through fave.setPageTags with user_id, not through fave.setTags as a
        // post is.
        assertEquals("9", api.lastCall("fave.setPageTags").get("user_id"));
        assertEquals("1,2", api.lastCall("fave.setPageTags").get("tag_ids"));
        // After saving, the row lists both tags with " · " between them, ahead of the "Tags" text.
        assertTrue(ApiStandIn.texts(root), ApiStandIn.texts(root).contains("Ann Lee\nFriends\n · \nWork\nTags"));
    }
}
