package com.dalsaza.lite.api.models;

/** How a product is bought: through the store's in-app purchase, or a way that the app does not know. */
public enum PaymentType {
    INAPP("inapp"),
    UNKNOWN(null);

    public final String value;

    PaymentType(String value) {
        this.value = value;
    }

    public static PaymentType fromValue(String value) {
        return INAPP.value.equals(value) ? INAPP : UNKNOWN;
    }
}
