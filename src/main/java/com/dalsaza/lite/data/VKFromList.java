package com.dalsaza.lite.data;

/** A page of a list that the server pages by a cursor: nextFrom asks for the next page, null when there is none. */
public class VKFromList<T> extends VKList<T> {
    private final String nextFrom;

    public VKFromList(String nextFrom) {
        this.nextFrom = nextFrom;
    }

    public String nextFrom() {
        return nextFrom;
    }
}
