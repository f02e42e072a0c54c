package com.vk.attachpicker.f;

import android.support.v4.view.ViewPager;

import com.vk.attachpicker.e.LutManager;
import com.vk.attachpicker.e.a.AllInOneFilter;
import com.vk.attachpicker.e.d.ApiFilterWrapper;

import java.util.ArrayList;

class FilterPageChangeListener implements ViewPager.OnPageChangeListener {
    private float lastPosition;
    final EditorScreen editorScreen;

    FilterPageChangeListener(EditorScreen editorScreen) {
        this.editorScreen = editorScreen;
    }

    // Index of the neighbour at the given offset, wrapping around the list
    private int wrapIndex(int pos, int maxIndex, int increment) {
        if (increment == 0) {
            return pos;
        }
        if (increment > 0) {
            return (pos + increment) <= maxIndex ? pos + increment : ((pos + increment) - maxIndex) - 1;
        } else {
            return (pos + increment) >= 0 ? pos + increment : (pos + increment) + maxIndex + 1;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (EditorScreen.i(this.editorScreen) != null) {
            // lastPosition updates on every callback, so the swipe offset applies only while the
            // position matches the previous callback.
            if (this.lastPosition != ((float) position) && EditorScreen.aa(this.editorScreen) == 1) {
                EditorScreen.ab(this.editorScreen);
            }
            AllInOneFilter filter = EditorScreen.i(this.editorScreen).getFilter();
            if (filter != null && ((float) position) == this.lastPosition) {
                // On page ac the offset stays in [0, 1); on other pages it is shifted to [-1, 0).
                if (position == EditorScreen.ac(this.editorScreen)) {
                    filter.setSwipeOffset(positionOffset);
                } else {
                    filter.setSwipeOffset(positionOffset - 1.0f);
                }
                EditorScreen.i(this.editorScreen).requestRender();
            }
        }
        this.lastPosition = (float) position;
    }

    @Override
    public void onPageSelected(int position) {
        // The pager can have more pages than filters, so the position is reduced modulo the filter
        // count; a count of zero throws.
        int pos = position % EditorScreen.ad(this.editorScreen).getFilterCount();
        EditorScreen.ae(this.editorScreen).setText(((ApiFilterWrapper) EditorScreen.ad(this.editorScreen).getFilters().get(pos)).name);
        ArrayList<ApiFilterWrapper> filters = EditorScreen.ad(this.editorScreen).getFilters();
        int maxIndex = filters.size() - 1;
        // Preloads LUTs for two neighbours on each side, wrapping past either end.
        LutManager.preload((ApiFilterWrapper) filters.get(wrapIndex(pos, maxIndex, -2)));
        LutManager.preload((ApiFilterWrapper) filters.get(wrapIndex(pos, maxIndex, -1)));
        LutManager.preload((ApiFilterWrapper) filters.get(wrapIndex(pos, maxIndex, 1)));
        LutManager.preload((ApiFilterWrapper) filters.get(wrapIndex(pos, maxIndex, 2)));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        EditorScreen.a(this.editorScreen, state);
        // State 1 is dragging: touch is off while dragging, or while u is visible.
        EditorScreen.w(this.editorScreen).setTouchEnabled(state != 1 && EditorScreen.u(this.editorScreen).getVisibility() != 0);
        if (state == 0) {
            EditorScreen.m(this.editorScreen, false);
            EditorScreen.ab(this.editorScreen);
        }
        // The pending label fade is cancelled first; the label fades out 1 s after scrolling stops
        // and shows at once otherwise.
        EditorScreen.ae(this.editorScreen).animate().cancel();
        if (state == 0) {
            EditorScreen.ae(this.editorScreen).animate().alpha(0.0f).setStartDelay(1000).start();
        } else {
            EditorScreen.ae(this.editorScreen).animate().alpha(1.0f).setStartDelay(0).start();
        }
        if (state == 1 && !EditorScreen.y(this.editorScreen).isOpened()) {
            EditorScreen.z(this.editorScreen);
        }
    }
}
