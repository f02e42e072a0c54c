package com.vk.attachpicker.f;

import com.vk.mediastore.system.MediaStoreEntry;

/** Opens the editor on the item; PickerResultCallback brings its result back to the viewer. */
class ViewerScreen$16$2 implements Runnable {
    final MediaStoreEntry a;
    final ViewerScreen$16 b;

    ViewerScreen$16$2(ViewerScreen$16 owner, MediaStoreEntry item) {
        this.b = owner;
        this.a = item;
    }

    @Override
    public void run() {
        this.b.a.openEditor(this.a, new PickerResultCallback(this));
    }
}
