package com.vk.im.ui.views.image_zhukov;

import java.util.ArrayList;
import java.util.List;

/** What a collage is measured for: the view's measure specs (AT_MOST), the space between pictures, the smallest side and the pictures. */
public class LayoutParams {
    public int widthMeasureSpec;
    public int heightMeasureSpec;
    public int availableWidth;
    public int availableHeight;
    public int spacing;
    public int minSize;
    public final List<ZhukovItemSize> items = new ArrayList<>();
}
