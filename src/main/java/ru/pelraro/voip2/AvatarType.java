/*
 * Lists avatar kinds, each paired with a fixed int code from 0 to 5. get returns that code, and
 * equal tests a raw int against it.
 */
package ru.pelraro.voip2;

public enum AvatarType implements Types.Comparable
{
    AvatarType_UserMain(0),
    AvatarType_UserNoVideo(1),
    AvatarType_UserText(2),
    AvatarType_Header(3),
    AvatarType_Background(4),
    AvatarType_Foreground(5)
    ;

    AvatarType(int value) {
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
