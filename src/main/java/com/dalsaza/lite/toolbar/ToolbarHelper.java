package com.dalsaza.lite.toolbar;

import com.vk.core.fragments.FragmentImpl;

public final class ToolbarHelper {
    private ToolbarHelper() {
    }

    /** The toolbar's back arrow: closes the screen. */
    public static void navigateBack(FragmentImpl fragment) {
        fragment.finish();
    }
}
