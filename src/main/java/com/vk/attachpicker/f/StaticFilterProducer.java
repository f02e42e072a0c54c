package com.vk.attachpicker.f;

import com.vk.attachpicker.e.FilterProducer;
import com.vk.attachpicker.e.a.AllInOneFilter;

/**
 * Returns the filter given at construction on every call; it never changes.
 */
class StaticFilterProducer implements FilterProducer {
    final AllInOneFilter filter;
    final EditorScreen editorScreen;

    StaticFilterProducer(EditorScreen editorScreen, AllInOneFilter filter) {
        this.editorScreen = editorScreen;
        this.filter = filter;
    }

    @Override
    public AllInOneFilter getFilter() {
        return this.filter;
    }
}
