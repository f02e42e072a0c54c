/*
 * Maps the three group kinds to fixed int codes 1 to 3 and back, for storing or transferring a
 * kind as a number.
 */
package com.vk.im.engine.models.groups;

public enum GroupType {
    GROUP(1),
    PAGE(2),
    EVENT(3);
    
    private final int mType;

    public int getValue() {
        return this.mType;
    }

    private GroupType(int value) {
        this.mType = value;
    }

    /**
     * Inverse of getValue; any code outside 1 to 3 throws IllegalArgumentException rather than
     * returning null.
     */
    public static GroupType fromValue(int type) {
        switch (type) {
            case 1:
                return GROUP;
            case 2:
                return PAGE;
            case 3:
                return EVENT;
            default:
                throw new IllegalArgumentException("Unknown type: " + type);
        }
    }
}
