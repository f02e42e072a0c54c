/*
 * Holds one array check that treats null like a zero-length array.
 */
package com.dalsaza.lite.utils;

public class Utils {
    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}
