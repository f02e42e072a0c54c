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
        int size = maxIndex + 1;
        return ((pos + increment) % size + size) % size;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (EditorScreen.filterView(this.editorScreen) != null) {
            // lastPosition updates on every callback, so the swipe offset applies only while the
            // position matches the previous callback.
            if (this.lastPosition != ((float) position) && EditorScreen.pagerState(this.editorScreen) == 1) {
                EditorScreen.showPagerFilters(this.editorScreen);
            }
            AllInOneFilter filter = EditorScreen.filterView(this.editorScreen).getFilter();
            if (filter != null && ((float) position) == this.lastPosition) {
                // On the filter's own page the offset stays in [0, 1); on other pages it is shifted to [-1, 0).
                if (position == EditorScreen.filterPage(this.editorScreen)) {
                    filter.setSwipeOffset(positionOffset);
                } else {
                    filter.setSwipeOffset(positionOffset - 1.0f);
                }
                EditorScreen.filterView(this.editorScreen).requestRender();
            }
        }
        this.lastPosition = (float) position;
    }

    @Override
    public void onPageSelected(int position) {
        // The pager can have more pages than filters, so the position is reduced modulo the filter
        // count; a count of zero throws.
        int pos = position % EditorScreen.filterAdapter(this.editorScreen).getFilterCount();
        EditorScreen.filterName(this.editorScreen).setText(((ApiFilterWrapper) EditorScreen.filterAdapter(this.editorScreen).getFilters().get(pos)).name);
        ArrayList<ApiFilterWrapper> filters = EditorScreen.filterAdapter(this.editorScreen).getFilters();
        int maxIndex = filters.size() - 1;
        // Preloads LUTs for two neighbours on each side, wrapping past either end.
        LutManager.preload((ApiFilterWrapper) filters.get(wrapIndex(pos, maxIndex, -2)));
        LutManager.preload((ApiFilterWrapper) filters.get(wrapIndex(pos, maxIndex, -1)));
        LutManager.preload((ApiFilterWrapper) filters.get(wrapIndex(pos, maxIndex, 1)));
        LutManager.preload((ApiFilterWrapper) filters.get(wrapIndex(pos, maxIndex, 2)));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        EditorScreen.setPagerState(this.editorScreen, state);
        // State 1 is dragging: the stickers take no touch while dragging, or while the text field is open.
        EditorScreen.stickersView(this.editorScreen).setTouchEnabled(state != 1 && EditorScreen.textPanel(this.editorScreen).getVisibility() != 0);
        if (state == 0) {
            EditorScreen.setButtonsHidden(this.editorScreen, false);
            EditorScreen.showPagerFilters(this.editorScreen);
        }
        // The pending label fade is cancelled first; the label fades out 1 s after scrolling stops
        // and shows at once otherwise.
        EditorScreen.filterName(this.editorScreen).animate().cancel();
        if (state == 0) {
            EditorScreen.filterName(this.editorScreen).animate().alpha(0.0f).setStartDelay(1000).start();
        } else {
            EditorScreen.filterName(this.editorScreen).animate().alpha(1.0f).setStartDelay(0).start();
        }
        if (state == 1 && !EditorScreen.swipePanel(this.editorScreen).isOpened()) {
            EditorScreen.setButtonsHidden(this.editorScreen, true);
        }
    }
}
