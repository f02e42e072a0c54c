package com.dalsaza.lite;

import android.content.Context;

/** A relationship status as the server numbers it (1 to 8). */
public enum Relation {
    single, relationship, engaged, married, complicated, searching, love, civil;

    public static Relation fromId(int id) {
        return values()[Math.max(0, Math.min(values().length, id) - 1)];
    }

    /** The status's name; the app's English names are the same for both genders. */
    public String getName(Context context, boolean male) {
        return context.getResources().getStringArray(R.array.relation)[ordinal()];
    }

    /** The name with the partner, e.g. "Married, Anna". */
    public String getName(Context context, boolean male, String partner) {
        return context.getString(R.string.relation_with_partner, getName(context, male), partner);
    }
}
