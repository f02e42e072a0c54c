/*
 * Stand-in of the app store's in-app billing (the store is not rebuilt): it knows the prices that a
 * run or a test sets for its products, and a purchase never completes: it always ends unpaid.
 */
package com.dalsaza.lite.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class BillingStore {
    /** Told how a purchase ended. */
    public interface PurchaseCallback {
        void onPurchaseResult(boolean paid);
    }

    private static final Map<String, String> prices = new HashMap<>();

    private BillingStore() {
    }

    /** The product's price as the store shows it, null when the store does not offer it. */
    public static synchronized String getPrice(String productId) {
        return prices.get(productId);
    }

    public static synchronized void setPrice(String productId, String price) {
        prices.put(productId, price);
    }

    /** Starts the store's purchase of the product; it answers unpaid, on the main thread. */
    public static void purchase(Activity activity, String productId, PurchaseCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onPurchaseResult(false));
    }
}
