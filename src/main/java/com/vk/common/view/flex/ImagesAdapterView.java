/*
 * Declares what a view offers for replacing, clearing or removing its images by position.
 */
package com.vk.common.view.flex;

import java.util.List;

public interface ImagesAdapterView
{
    void clearImages();

    void removeImageAt(int i);

    void setImageIds(List<Integer> ids);
}
