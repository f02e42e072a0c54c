package com.dalsaza.lite.api.models;

/** A community: id, name and photo url. */
public class Group {
    public int id;
    public String name;
    public String photo;
}
