/*
 * Maps the kinds of conversation member to stable integer codes 0 to 4, with fromInt turning a
 * stored code back into its constant.
 */
package com.vk.im.engine.models;

public enum MemberType {

    UNKNOWN(0),
    USER(1),
    GROUP(2),
    EMAIL(3),
    CONTACT(4);


    private final int mTypeAsInt;

    MemberType(int typeAsInt)
    {
        this.mTypeAsInt = typeAsInt;
    }

    public static MemberType fromInt(int typeAsInt)
    {
        // Reverses getTypeAsInt for codes 0 to 4. Any other code, such as 7, reaches the
        // IllegalArgumentException rather than mapping to UNKNOWN.
        switch (typeAsInt) {
            case 0:
                return UNKNOWN;
            case 1:
                return USER;
            case 2:
                return GROUP;
            case 3:
                return EMAIL;
            case 4:
                return CONTACT;
        }
        throw new IllegalArgumentException("Unknown typeAsInt value: " + typeAsInt);
    }

    public int getTypeAsInt() {
        return this.mTypeAsInt;
    }



}
