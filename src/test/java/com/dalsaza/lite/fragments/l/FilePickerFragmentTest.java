/*
 * Exercises FilePickerFragment on a temporary directory passed as the "path" argument: the
 * listing, its reload on media broadcasts, opening a folder and picking a file. The rows helper
 * joins each laid-out row's text1 into one space-separated string. Each step compares that string
 * after idling the main looper.
 */
package com.dalsaza.lite.fragments.l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.navigation.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The file picker: folders first, a folder opens, the storage's broadcasts reload the list, a file is picked. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerFragmentTest {
    /**
     * Reads only the attached children, so it reflects what is laid out, not everything the
     * adapter holds.
     */
    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void foldersOpenStorageChangesReloadAndAFileIsPicked() throws Exception {
        File root = Files.createTempDirectory("files").toFile();
        new File(root, "b.txt").createNewFile();
        new File(root, "docs").mkdir();
        new File(root, "docs/c.pdf").createNewFile();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Bundle args = new Bundle();
        args.putString("path", root.getPath());
        new Navigator(FilePickerFragment.class, args).open(activity);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.appkit_list);
        // The folder shows with a trailing slash and comes first, although "b.txt" would sort
        // before "docs" by name.
        assertEquals("docs/ b.txt", rows(list));

        new File(root, "a.txt").createNewFile();
        // The mount broadcast reloads after a single idle, so the newly created "a.txt" already
        // shows.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(root)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("docs/ a.txt b.txt", rows(list));
        new File(root, "a.txt").delete();
        // After the unmount broadcast the deleted "a.txt" still shows at the next idle and only
        // goes once a further second of looper time has passed, so this reload is delayed.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(root)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("docs/ a.txt b.txt", rows(list));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("docs/ b.txt", rows(list));

        // Child 0 is "docs/"; clicking it lists the folder's only file.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c.pdf", rows(list));
        // Clicking the file picks it and the screen closes, leaving no current navigation entry.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getNavigationController().getState().getCurrent());
    }
}
