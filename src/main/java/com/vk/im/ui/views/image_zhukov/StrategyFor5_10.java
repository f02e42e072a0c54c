package com.vk.im.ui.views.image_zhukov;

import android.view.View.MeasureSpec;

import java.util.List;

/**
 * Five to ten pictures in rows of two or three (as few rows as that allows, the rows of two on
 * top): each row fills the width at the one height at which its pictures keep their aspects,
 * within the smallest side and an equal share of the height.
 */
public class StrategyFor5_10 implements Strategy {
    public static final Strategy instance = new StrategyFor5_10();

    private StrategyFor5_10() {}

    @Override
    public void measure(LayoutParams params, LayoutResult result) {
        final int wSize = MeasureSpec.getSize(params.widthMeasureSpec);
        final int hSize = MeasureSpec.getSize(params.heightMeasureSpec);
        final int spacing = params.spacing;
        final List<ZhukovItemSize> items = params.items;
        final int count = items.size();
        if (count < 5 || count > LayoutResult.MAX_ITEMS)
            throw new UnsupportedOperationException("Strategy supports only 5 to 10 items layout logic");

        final int rows = (count + 2) / 3;
        final int rowsOfTwo = rows * 3 - count;
        final float maxRowHeight = (hSize - spacing * (rows - 1f)) / rows;
        int index = 0;
        int top = 0;
        for (int row = 0; row < rows; row++) {
            final int inRow = row < rowsOfTwo ? 2 : 3;
            float aspects = 0;
            for (int i = index; i < index + inRow; i++) {
                aspects += Utils.getAspectRatio(items.get(i));
            }
            final float rowWidth = wSize - spacing * (inRow - 1f);
            final int height = (int) Utils.clamp(rowWidth / aspects, params.minSize, maxRowHeight);
            int left = 0;
            for (int i = index; i < index + inRow; i++) {
                final boolean last = i == index + inRow - 1;
                final int width = last ? wSize - left : (int) (rowWidth * Utils.getAspectRatio(items.get(i)) / aspects);
                result.rects.get(i).set(left, top, left + width, top + height);
                left += width + spacing;
            }
            index += inRow;
            top += height + spacing;
        }
        result.size.width = wSize;
        result.size.height = top - spacing;
    }
}
