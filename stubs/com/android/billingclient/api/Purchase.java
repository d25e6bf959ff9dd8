// Stand-in for Google Play Billing's Purchase (the library can't be had here): an owned purchase,
// read from the JSON that the stand-in's store (StandInPlayStore) keeps for it.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses an owned purchase from its JSON alone: unlike the library's Purchase, it takes no
 * signature, so two purchases are equal when their JSON is.
 */
public final class Purchase {
    private final String originalJson;
    private final JSONObject parsedJson;

    Purchase(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.parsedJson = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = parsedJson.optJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            products.add(ids.optString(i));
        }
        return products;
    }

    public int getPurchaseState() {
        return parsedJson.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public boolean isAcknowledged() {
        return parsedJson.optBoolean("acknowledged", false);
    }

    public String getPurchaseToken() {
        return parsedJson.optString("purchaseToken");
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Purchase && originalJson.equals(((Purchase) other).originalJson);
    }

    @Override
    public int hashCode() {
        return originalJson.hashCode();
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
