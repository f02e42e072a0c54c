package com.vk.attachpicker.e;

import com.vk.attachpicker.e.a.AllInOneFilter;

/** Hands the photo editor's preview the filter to draw the photo through. */
public interface FilterProducer {
    AllInOneFilter getFilter();
}
