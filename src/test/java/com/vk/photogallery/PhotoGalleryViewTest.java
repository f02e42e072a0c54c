/*
 * Tests that PhotoGalleryView, shown inside an activity, loads the media store's photos into a
 * grid. Ticking cells numbers them in the order they were ticked. done() hands the ticked entries
 * to the host's ListCallback in tick order and removes the gallery. MediaStorage keeps the loaded
 * albums, so this test also checks them there.
 */
package com.vk.photogallery;

import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vk.attachpicker.AttachActivityTest;
import com.vk.mediastore.MediaStorage;
import com.vk.mediastore.system.MediaStoreEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The photo gallery loads the media store's albums through MediaStoreHelper; ticked entries come back in tick order. */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryViewTest {
    @Test
    public void loadsAlbumsAndReturnsTheTickedEntries() throws Exception {
        // The three photos come from two albums: 21 and 23 in Trip, 22 in Home. The last value
        // orders the grid newest first: 22 (30), 23 (20), 21 (10).
        AttachActivityTest.photos(new Object[]{21L, 5, "Trip", 10L}, new Object[]{22L, 6, "Home", 30L}, new Object[]{23L, 5, "Trip", 20L});
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // Albums an earlier screen loaded show first, then the fresh load.
        int expectedLoads = MediaStorage.getPhotoAlbums() == null || MediaStorage.getPhotoAlbums().isEmpty() ? 1 : 2;
        List<GalleryData> loads = new ArrayList<>();
        List<MediaStoreEntry> picked = new ArrayList<>();
        // The host records each data load and builds the callback that collects what done()
        // returns.
        PhotoGalleryView gallery = PhotoGalleryView.show(activity, new PhotoGalleryViewHost() {
            @Override
            public void onDataLoaded(GalleryData data) {
                loads.add(data);
            }

            @Override
            public GalleryCallback createGalleryCallback() {
                return new ListCallback(entries -> {
                    picked.addAll(entries);
                    return kotlin.Unit.INSTANCE;
                });
            }
        }, MediaStorage.PHOTOS);
        RecyclerView grid = (RecyclerView) gallery.getChildAt(0);
        // Waits for all three cells and for the expected number of onDataLoaded calls.
        idleUntil(() -> grid.getChildCount() == 3 && loads.size() == expectedLoads);
        // Three albums hold the photos from two buckets; index 2 has the two Trip photos.
        assertEquals(3, MediaStorage.getPhotoAlbums().size());
        assertEquals("Home", MediaStorage.getPhotoAlbums().get(1).getName());
        assertEquals(2, MediaStorage.getPhotoAlbums().get(2).getItems().size());

        tick(grid, 2);
        tick(grid, 0);
        // Ticking cell 2 and then cell 0 numbers them "1" and "2".
        assertEquals("1", text(grid, 2));
        assertEquals("2", text(grid, 0));
        tick(grid, 2);
        // Unticking cell 2 moves cell 0 up from "2" to "1".
        assertEquals("1", text(grid, 0));
        // Cell 1 (photo 23) is ticked second, after cell 0 (photo 22).
        tick(grid, 1);
        gallery.done();
        assertEquals(2, picked.size());
        // Entries come back in tick order, as uris ending in their media store ids: 22 first, then
        // 23.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/22", picked.get(0).getUri().toString());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/23", picked.get(1).getUri().toString());
        // done() also removes the gallery from its parent.
        assertNull(gallery.getParent());
    }

    /**
     * Clicks a cell's check view, its child 1, then waits until the grid has laid out again so the
     * new numbers are bound.
     */
    private static void tick(RecyclerView grid, int position) throws Exception {
        ((ViewGroup) grid.getChildAt(position)).getChildAt(1).performClick();
        idleUntil(() -> !grid.isLayoutRequested());
    }

    private static String text(RecyclerView grid, int position) {
        // Child 1 of a cell is the check, whose text is the tick number.
        View check = ((ViewGroup) grid.getChildAt(position)).getChildAt(1);
        return ((android.widget.TextView) check).getText().toString();
    }
}
