/*
 * Flash modes off, on and auto, with codes 0, 1 and 2. get returns the code, and equal compares a
 * raw int.
 */
package ru.pelraro.voip2;

public enum VideoDeviceFlashFlags implements Types.Comparable
{
    VideoDevice_FlashOff(0),
    VideoDevice_FlashOn(1),
    VideoDevice_FlashAuto(2)
    ;

    VideoDeviceFlashFlags(int value) {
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
