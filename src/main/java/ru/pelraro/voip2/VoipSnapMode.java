/*
 * Snap encoding modes with codes 0 to 2 for re-encoding, transfer and small size. get and equal
 * both work on that code.
 */
package ru.pelraro.voip2;

public enum VoipSnapMode implements Types.Comparable
{
    SNAP_HIGH_RATE_FOR_REENCODE(0),
    SNAP_LOW_RATE_FOR_TRANSFER(1),
    SNAP_SMALL_SIZE_FOR_PTS(2)
    ;

    VoipSnapMode(int value) {
        _value = value;
    }

    public boolean equal(int v) {
        return _value == v;
    }

    public int get() {
        return _value;
    }

    private final int _value;
}
