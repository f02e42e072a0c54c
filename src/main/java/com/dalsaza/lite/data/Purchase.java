package com.dalsaza.lite.data;

import com.dalsaza.lite.api.models.PaymentType;

import org.json.JSONObject;

/** A store purchase; the store itself is not part of the app. */
public final class Purchase {
    private Purchase() {
    }

    /** A product that can be bought: its store id, price, version and the state of its purchase. */
    public interface Purchasable {
        void applyPriceInfo(JSONObject json);

        int getProductVersion();

        boolean isProductPinned();

        int getProductItemId();

        String getProductType();

        String getStoreProductId();

        String getProductToken();

        PaymentType getPaymentType();

        boolean isProductPurchased();

        String getPayload();
    }
}
