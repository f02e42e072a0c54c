package com.vk.attachpicker.f;

import com.vk.attachpicker.widget.VkSeekBar;

class FilterSeekListener implements VkSeekBar.OnValueChangedListener {
    final EditorScreen editorScreen;

    FilterSeekListener(EditorScreen editorScreen) {
        this.editorScreen = editorScreen;
    }

    /**
     * The label shows ceil(100 × progress): 0.123 shows "+13", and 0 shows "0" with no sign.
     * EditorScreen.setIntensity gets the progress even when no filter is set.
     */
    @Override
    public void onValueChanged(VkSeekBar seekBar, float progress) {
        if (!(EditorScreen.filterView(this.editorScreen) == null || EditorScreen.filterView(this.editorScreen).getFilter() == null)) {
            int integer = (int) Math.ceil((double) (100.0f * progress));
            if (integer == 0) {
                EditorScreen.intensityLabel(this.editorScreen).setText("0");
            } else {
                EditorScreen.intensityLabel(this.editorScreen).setText("+" + integer);
            }
            EditorScreen.filterView(this.editorScreen).getFilter().setIntensity(progress);
            EditorScreen.filterView(this.editorScreen).requestRender();
        }
        EditorScreen.setIntensity(this.editorScreen, progress);
    }
}
