/*
 * Switches the gallery grid to the album chosen in the album spinner. It looks up the chosen entry
 * through the fragment's album adapter. The two picker entries instead put the spinner back on the
 * previous position and open an external image or video picker. A different album replaces the
 * gallery adapter's items and scrolls the list to the top. The last accepted position and entry
 * are kept so that a picker entry can roll back to them and so that choosing the current album
 * again skips the reload.
 */
package com.vk.attachpicker.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.vk.attachpicker.adapter.AlbumPickSpinnerAdapter;
import com.vk.core.util.IntentUtils;
import com.vk.mediastore.system.AlbumEntry;
import com.dalsaza.lite.utils.L;

class GalleryFragment$11 implements OnItemSelectedListener {
    final GalleryFragment fragment;
    /**
     * Null at first, so the first real album always loads; entries are compared by reference, not
     * by equals.
     */
    AlbumEntry selectedEntry = null;
    /**
     * Position to return to when a picker entry is chosen; it starts at the first row.
     */
    int selectedPosition = 0;

    GalleryFragment$11(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            AlbumEntry entry = GalleryFragment.getAlbumAdapter(this.fragment).getAlbum(i);
            // The picker entries open an external picker and keep the previous album selected
            if (entry == AlbumPickSpinnerAdapter.PICK_IMAGE_ENTRY) {
                // If setSelection fires this listener again with the old position, that entry
                // matches selectedEntry and nothing is reloaded.
                GalleryFragment.getAlbumSpinner(this.fragment).setSelection(this.selectedPosition);
                // Request code 2 for images and 3 for videos; the picked result comes back to the
                // fragment under that code.
                IntentUtils.pickImage(this.fragment, 2);
                // Returning here skips the bookkeeping below, so a picker entry never becomes the
                // remembered selection.
                return;
            } else if (entry == AlbumPickSpinnerAdapter.PICK_VIDEO_ENTRY) {
                GalleryFragment.getAlbumSpinner(this.fragment).setSelection(this.selectedPosition);
                IntentUtils.pickVideo(this.fragment, 3);
                return;
            } else if (this.selectedEntry != entry) {
                GalleryFragment.getGalleryAdapter(this.fragment).setItems(entry.getItems());
                GalleryFragment.getRecyclerView(this.fragment).scrollToPosition(0);
            }
            // Stored only after the reload, so an exception thrown above leaves the previous
            // selection remembered.
            this.selectedPosition = i;
            this.selectedEntry = entry;
        } catch (Exception e) {
            // Failures are logged and swallowed; the spinner's shown position is not rolled back.
            L.d(e, new Object[0]);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
