/*
 * A masks catalogue section with an id, a title, an image url and a mask count, as
 * MasksCatalogItem.parse builds it. Two sections are equal when their ids match, whatever their
 * other fields hold, and the hash is the id itself.
 */
package com.vk.dto.masks;

/** A section of the masks catalog: its title, icon and number of masks. */
public class MaskSection {
    /**
     * The id is read only by equals and hashCode; it has no getter.
     */
    private final int id;
    private final String title;
    private final String imageUrl;
    private final int count;

    public MaskSection(int id, String title, String imageUrl, int count) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaskSection && ((MaskSection) o).id == id;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, which compares only the id.
        return id;
    }
}
