package com.vk.dto.masks;

/** A mask in the masks strip; the first mask of each section carries the section, whose header it leads. */
public class MasksListItem {
    private final Mask mask;
    private final MaskSection section;

    public MasksListItem(Mask mask, MaskSection section) {
        this.mask = mask;
        this.section = section;
    }

    public Mask getMask() {
        return mask;
    }

    public MaskSection getSection() {
        return section;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MasksListItem)) {
            return false;
        }
        MasksListItem other = (MasksListItem) o;
        return mask.equals(other.mask) && (section == null ? other.section == null : section.equals(other.section));
    }

    @Override
    public int hashCode() {
        return mask.hashCode();
    }
}
