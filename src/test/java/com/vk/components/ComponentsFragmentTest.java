/*
 * Opens the components screen from the main activity's menu and exercises its four demo rows by
 * position. The first row holds an edit text. The second holds a confirm button that, when
 * clicked, shows a spinner and disables itself. The third opens a bottom sheet whose end icon
 * shows a toast. The fourth shows a snackbar. Pressing back must then leave the main container
 * empty.
 */
package com.vk.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.core.dialogs.bottomsheet.ModalBottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComponentsFragmentTest {
    /**
     * Runs the tasks queued on the main looper, so fragment transactions and posted UI work finish
     * before the next assertion.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuOpensTheComponentsAndTheirDemosWork() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.components_open));
        idle();
        ComponentsFragment fragment = (ComponentsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        View root = fragment.getView();
        assertEquals("Components", ((Toolbar) root.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // Four children means every demo row is laid out, which the lookups by index below rely
        // on.
        assertEquals(4, list.getChildCount());

        EditText field = list.getChildAt(0).findViewById(R.id.components_edit_text);
        assertTrue(field.isShown());
        View confirm = list.getChildAt(1).findViewById(R.id.components_confirm_button);
        // The confirm view is a container whose first child is the button and whose second is the
        // progress bar; these casts fail if that order changes.
        Button confirmButton = (Button) ((android.view.ViewGroup) confirm).getChildAt(0);
        ProgressBar spinner = (ProgressBar) ((android.view.ViewGroup) confirm).getChildAt(1);
        confirmButton.performClick();
        assertTrue(spinner.isShown());
        assertFalse(confirmButton.isEnabled());

        list.getChildAt(2).performClick();
        idle();
        ModalBottomSheetDialog sheet = (ModalBottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // findImage returns the first ImageView in depth-first order, so the end icon must come
        // first among the sheet's images.
        ImageView endIcon = findImage(sheet.getWindow().getDecorView());
        endIcon.performClick();
        assertEquals("End click listener!", ShadowToast.getTextOfLatestToast());
        sheet.dismiss();

        list.getChildAt(3).performClick();
        StringBuilder texts = new StringBuilder();
        // The snackbar is found by its text anywhere in the window's decor view, not inside the
        // list.
        com.dalsaza.lite.StartScreen.collectTexts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString().contains("Snackbar 1"));

        activity.onBackPressed();
        idle();
        // Null here shows that back popped the components fragment and nothing replaced it.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.main_container));
    }

    /**
     * Searches depth-first, checking each parent before its children. A view that is itself an
     * ImageView is returned at once; otherwise children are tried in index order. It returns null
     * when the tree has no ImageView, for example a lone TextView.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
