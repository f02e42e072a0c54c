package com.dalsaza.lite.data;

import java.util.ArrayList;

/** One page of a list from the API, with the count of all its items. */
public class VKList<T> extends ArrayList<T> {
    public int total;

    public int total() {
        return total;
    }
}
