package com.vk.attachpicker.f;

import com.vk.attachpicker.drawing.DrawingColors;
import com.vk.attachpicker.widget.ColorSelectorView;

class ColorChangeListener implements ColorSelectorView.OnColorSelectedListener {
    /**
     * Starts with the first palette colour and index 1; each selection is forwarded with that
     * index.
     */
    int selectedColor = DrawingColors.COLORS[0];
    int selectedIndex = 1;
    final EditorScreen editorScreen;

    ColorChangeListener(EditorScreen editorScreen) {
        this.editorScreen = editorScreen;
    }

    @Override
    public void onColorSelected(int color) {
        EditorScreen.drawingView(this.editorScreen).setColor(color);
        EditorScreen.setColor(this.editorScreen, this.selectedIndex, color);
    }
}
