package com.vk.attachpicker.f;

import com.vk.mediastore.system.MediaStoreEntry;

/** Opens the editor on the item; PickerResultCallback brings its result back to the viewer. */
class ViewerScreen$16$2 implements Runnable {
    final MediaStoreEntry item;
    final ViewerScreen$16 owner;

    ViewerScreen$16$2(ViewerScreen$16 owner, MediaStoreEntry item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        this.owner.viewer.openEditor(this.item, new PickerResultCallback(this));
    }
}
