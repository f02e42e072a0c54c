/*
 * Lists proxy kinds with int codes 0 to 4, where 0 means none. get exposes the code, and equal
 * compares a raw int.
 */
package ru.pelraro.voip2;

public enum ProxyType implements Types.Comparable
{
    ProxyType_None(0),
    ProxyType_HTTP(1),
    ProxyType_HTTPS(2),
    ProxyType_SOCKS4(3),
    ProxyType_SOCKS5(4)
    ;

    ProxyType(int value) {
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
