package com.dalsaza.lite;

/** A user: id, full name and photo url. */
public class UserProfile {
    public int uid;
    public String fullName;
    public String photo;
}
