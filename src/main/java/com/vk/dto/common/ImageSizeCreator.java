/*
 * Rebuilds ImageSize objects from a Serializer stream and allocates ImageSize arrays, acting as
 * that type's stream creator.
 */
package com.vk.dto.common;

import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.ParcelableCreator;

final class ImageSizeCreator extends Serializer.ParcelableCreator<ImageSize>
{
    public ImageSize createFromSerializer(Serializer s)
    {
        return new ImageSize(s);
    }

    public ImageSize[] newArray(int size)
    {
        return new ImageSize[size];
    }
}
