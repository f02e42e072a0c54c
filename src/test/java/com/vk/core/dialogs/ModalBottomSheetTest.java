/*
 * Builds bottom sheets and an alert dialog on a plain Robolectric activity and checks what they
 * render and how they respond. NameAdapter binds a string item into a row, and collect gathers
 * views of one type from a view tree. This lets the tests find titles, lists and buttons without
 * ids. The cases cover title, subtitle, row selection and the positive button with its dismiss
 * listener. They also cover rows inflated with no inflater given, the alert's width cap on a wide
 * screen, and an accessibility dismiss that depends on whether the sheet is cancelable.
 */
package com.vk.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vk.core.dialogs.adapter.ModalAdapter;
import com.vk.core.dialogs.alert.VkAlertDialog;
import com.vk.core.dialogs.adapter.ModalRecyclerAdapter;
import com.vk.core.dialogs.adapter.ViewReferrer;
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet;
import com.vk.core.dialogs.bottomsheet.ModalBottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModalBottomSheetTest {
    /**
     * Binds a row by writing the item's text, with " +" appended when it is selected, so "b"
     * becomes "b +". The cast assumes the row view itself is a TextView, which holds for
     * simple_list_item_1.
     */
    static class NameAdapter extends ModalAdapter<String> {
        @Override
        public ViewReferrer createReferrer(View itemView) {
            return new ViewReferrer(itemView);
        }

        @Override
        public void onBindItemSelection(ViewReferrer referrer, String item, int position, boolean isSelected) {
            ((TextView) referrer.getItemView()).setText(item + (isSelected ? " +" : ""));
        }
    }

    /**
     * Walks the tree in pre-order and adds every view of the given type, parents before children,
     * so index 0 is the first match in tree order.
     */
    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    @Test
    public void sheetShowsItsContentAndButtonsReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        List<String> dismissed = new ArrayList<>();
        // Rows use the platform's single-TextView layout, which matches the cast in NameAdapter.
        ModalRecyclerAdapter<String> list = new ModalRecyclerAdapter<>(activity.getLayoutInflater(),
                android.R.layout.simple_list_item_1, null, true, new NameAdapter(), null);
        list.setItems(Arrays.asList("a", "b"));
        ModalBottomSheetDialog dialog = new ModalBottomSheet.Builder(activity)
                .setTitle("Title")
                .setSubtitle("Sub")
                .setAdapter(list)
                .setPositiveButton("OK", (d, which) -> {
                    clicks.add(which);
                    d.dismiss();
                })
                .setDismissListener(d -> dismissed.add("x"))
                .show();
        assertTrue(dialog.isShowing());
        // Draining the looper lets the sheet finish laying out its views before they are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<View> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        StringBuilder all = new StringBuilder();
        for (View t : texts) all.append(((TextView) t).getText()).append('|');
        // Title and subtitle must be adjacent TextViews in tree order; the joined text doubles as
        // the failure message.
        assertTrue(all.toString(), all.toString().contains("Title|Sub|"));

        List<View> lists = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), RecyclerView.class, lists);
        ((RecyclerView) lists.get(0)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("b"), list.getSelectedItems());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b +", ((TextView) ((RecyclerView) lists.get(0)).getChildAt(1)).getText().toString());

        List<View> buttons = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), Button.class, buttons);
        // Only a positive button was set, so the first Button in tree order is taken to be it.
        buttons.get(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());
        // The click listener dismissed the dialog, and the dismiss listener must have run exactly
        // once.
        assertEquals(1, dismissed.size());
    }

    @Test
    public void aListGivenItsLayoutButNoInflaterInflatesARowForEachItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null inflater the adapter must still inflate a row for each item; "b" without "
        // +" also shows that nothing was selected.
        ModalRecyclerAdapter<String> list = new ModalRecyclerAdapter<>(null, android.R.layout.simple_list_item_1, null, true, new NameAdapter(), null);
        list.setItems(Arrays.asList("a", "b"));
        ModalBottomSheetDialog dialog = new ModalBottomSheet.Builder(activity).setAdapter(list).show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<View> lists = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), RecyclerView.class, lists);
        assertEquals("b", ((TextView) ((RecyclerView) lists.get(0)).getChildAt(1)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-mdpi")
    public void alertDialogKeepsWithinItsMaxWidthOnWideScreens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.support.v7.app.AlertDialog dialog = new VkAlertDialog.Builder(activity).setTitle("T").setMessage("M").show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // After the first layout on the 1200dp-wide screen the decor is wider than maxWidth. After
        // a relayout, the window's width attribute must equal that cap, so the cap is applied
        // during layout.
        assertTrue(dialog.getWindow().getDecorView().getWidth() > VkAlertDialog.maxWidth().get());
        dialog.getWindow().getDecorView().requestLayout();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VkAlertDialog.maxWidth().get(), dialog.getWindow().getAttributes().width);
    }

    @Test
    public void talkBackDismissesOnlyACancelableSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModalBottomSheetDialog dialog = new ModalBottomSheet.Builder(activity).setTitle("T").show();
        // The first child inside the design library's bottom-sheet frame is the view that receives
        // the accessibility action.
        View content = dialog.findViewById(android.support.design.R.id.design_bottom_sheet);
        View sheet = ((ViewGroup) content).getChildAt(0);
        dialog.setCancelable(false);
        // ACTION_DISMISS must be refused while the dialog is not cancelable, and accepted once it
        // is, after which the dialog closes.
        assertFalse(sheet.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_DISMISS, null));
        dialog.setCancelable(true);
        assertTrue(sheet.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_DISMISS, null));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
