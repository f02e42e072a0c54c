package com.vk.attachpicker.f;

import com.vk.attachpicker.Picker;

class PickerResultCallback implements EditorScreen.ResultCallback {
    final ViewerScreen$16$2 owner;

    PickerResultCallback(ViewerScreen$16$2 owner) {
        this.owner = owner;
    }

    /**
     * The result is ignored; the follow-up is posted to run later, not inside this callback.
     */
    @Override
    public void onResult(Boolean result) {
        Picker.post(new Runnable() {
            @Override
            public void run() {
                ViewerScreen.onEditorDone(PickerResultCallback.this.owner.owner.viewer);
                ViewerScreen.page(PickerResultCallback.this.owner.owner.viewer).update(PickerResultCallback.this.owner.item);
            }
        });
    }
}
