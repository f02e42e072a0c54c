/*
 * Reads a subscription offer from its JSON and presents it to the purchase flow as a Purchasable.
 * The store id comes from store_product_id, the purchased state from is_active, and the payload is
 * the id as text. price stays null until applyPriceInfo fills it from the store's answer.
 */
package com.dalsaza.lite.data;

import com.dalsaza.lite.api.models.PaymentType;

import org.json.JSONObject;

/**
 * The music subscription offered to the user: {"id", "title", "store_product_id", "trial_days",
 * "is_active"}; its price comes from the store (applyPriceInfo).
 */
public class Subscription implements Purchase.Purchasable {
    public final int id;
    public final String title;
    public final String storeProductId;
    public final int trialDays;
    public final boolean active;
    public String price;

    public Subscription(JSONObject json) {
        // A missing key reads as 0, "" or false. A missing trial_days therefore gives 0, and
        // hasTrial is false.
        id = json.optInt("id");
        title = json.optString("title");
        storeProductId = json.optString("store_product_id");
        trialDays = json.optInt("trial_days");
        active = json.optBoolean("is_active");
    }

    public boolean hasTrial() {
        return trialDays > 0;
    }

    @Override
    public void applyPriceInfo(JSONObject json) {
        // A null object clears price to null. An object without "price" gives an empty string, not
        // null.
        price = json != null ? json.optString("price") : null;
    }

    @Override
    public int getProductVersion() {
        return 0;
    }

    @Override
    public boolean isProductPinned() {
        return false;
    }

    @Override
    public int getProductItemId() {
        return id;
    }

    @Override
    public String getProductType() {
        return "subscription";
    }

    @Override
    public String getStoreProductId() {
        return storeProductId;
    }

    @Override
    public String getProductToken() {
        return null;
    }

    @Override
    public PaymentType getPaymentType() {
        return PaymentType.INAPP;
    }

    @Override
    public boolean isProductPurchased() {
        return active;
    }

    @Override
    public String getPayload() {
        // The id as text, so id 7 gives the payload "7".
        return String.valueOf(id);
    }
}
