package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The sizes of one image, as the API lists them. */
public class Image extends Serializer.StreamParcelableAdapter {
    public static final Serializer.ParcelableCreator<Image> CREATOR = new Serializer.ParcelableCreator<Image>() {
        public Image createFromSerializer(Serializer s) {
            return new Image(s.<ImageSize>readList(ImageSize.class.getClassLoader()));
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    private final List<ImageSize> sizes;

    public Image(List<ImageSize> sizes) {
        this.sizes = sizes;
    }

    /** Entries that are not objects are skipped. */
    public Image(JSONArray array) {
        this(new ArrayList<ImageSize>());
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                sizes.add(new ImageSize(array.optJSONObject(i)));
            }
        }
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelableList(sizes);
    }

    /** The narrowest size at least width wide, else the widest; null when there are none. */
    public ImageSize getImageByWidth(int width) {
        ImageSize best = null;
        for (ImageSize size : sizes) {
            boolean fits = size.getWidth() >= width;
            if (best == null || (fits && (best.getWidth() < width || size.getWidth() < best.getWidth()))
                    || (!fits && best.getWidth() < width && size.getWidth() > best.getWidth())) {
                best = size;
            }
        }
        return best;
    }

    /** The same as getImageByWidth(width). */
    public ImageSize getSize(int width) {
        return getImageByWidth(width);
    }

    /** The address of getImageByWidth's size; null when there are none. */
    public String urlForWidth(int width) {
        ImageSize size = getImageByWidth(width);
        return size == null ? null : size.getUrl();
    }
}
