package com.vk.dto.masks;

/** A mask of the catalog: its preview and the name of its author (a user or a community). */
public class Mask {
    public final int id;
    public final int ownerId;
    public final String previewUrl;
    public final String ownerName;

    public Mask(int id, int ownerId, String previewUrl, String ownerName) {
        this.id = id;
        this.ownerId = ownerId;
        this.previewUrl = previewUrl;
        this.ownerName = ownerName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Mask && ((Mask) o).id == id && ((Mask) o).ownerId == ownerId;
    }

    @Override
    public int hashCode() {
        return 31 * id + ownerId;
    }
}
