/*
 * Holds one privacy setting and turns it into the Serializer stream and back, so it can travel in
 * a parcel. serializeTo writes the four fields in a fixed order, and CREATOR reads them back in
 * that order into the main constructor.
 */
package com.dalsaza.lite.data;

import com.vk.core.serialize.Serializer;

/**
 * A privacy setting of the account: its key (as account.setPrivacy names it), its title, the
 * chosen category (null while unknown) and the categories it offers.
 */
public class PrivacySetting extends Serializer.StreamParcelableAdapter {
    public final String key;
    public final String title;
    public String value;
    public final String[] values;

    public PrivacySetting(String key, String title, String value, String[] values) {
        this.key = key;
        this.title = title;
        this.value = value;
        this.values = values;
    }

    public PrivacySetting(PrivacySetting other) {
        // The array is cloned, so setting an element of the copy's values leaves the original
        // alone. value is a reassignable field, so changing it on one object never changes the
        // other.
        this(other.key, other.title, other.value, other.values.clone());
    }

    @Override
    public void serializeTo(Serializer s) {
        // This write order must match the read order in createFromSerializer, or the fields come
        // back shifted.
        s.writeString(key);
        s.writeString(title);
        s.writeString(value);
        s.writeStringArray(values);
    }

    public static final Serializer.ParcelableCreator<PrivacySetting> CREATOR = new Serializer.ParcelableCreator<PrivacySetting>() {
        @Override
        public PrivacySetting createFromSerializer(Serializer s) {
            // Java evaluates arguments from left to right, so the four reads follow the write
            // order: key, title, value, values.
            return new PrivacySetting(s.readString(), s.readString(), s.readString(), s.readStringArray());
        }

        @Override
        public PrivacySetting[] newArray(int size) {
            return new PrivacySetting[size];
        }
    };
}
