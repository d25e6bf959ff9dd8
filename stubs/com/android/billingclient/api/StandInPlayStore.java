// Part of the Google Play Billing stand-in (the library and the Play Store can't be had here): the
// store behind BillingClient, one per application. It owns nothing until a test records a purchase
// with recordPurchase; nothing in the app calls that, so the app always runs unpaid.
package com.android.billingclient.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public final class StandInPlayStore {
    /** The price every listed one-time product gets; the default when the property is unset. */
    public static final String PRICE_PROPERTY = "cookbook.billing.price";

    private static final Map<Context, StandInPlayStore> STORES = new WeakHashMap<>();

    private final String packageName;
    /** Owned purchases by token, as JSON. */
    private final Map<String, String> owned = new LinkedHashMap<>();
    private final Set<BillingClient> clients = Collections.newSetFromMap(new WeakHashMap<>());

    private StandInPlayStore(String packageName) {
        this.packageName = packageName;
    }

    static synchronized StandInPlayStore of(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        StandInPlayStore store = STORES.get(app);
        if (store == null) {
            store = new StandInPlayStore(app.getPackageName());
            STORES.put(app, store);
        }
        return store;
    }

    static String price() {
        return System.getProperty(PRICE_PROPERTY, "$2.99");
    }

    /**
     * For tests only: records an owned, not yet acknowledged purchase of the one-time product and,
     * as Play does for a purchase made outside the app, hands it to the listener of every connected
     * client of that application.
     */
    public static Purchase recordPurchase(Context context, String productId) {
        StandInPlayStore store = of(context);
        Purchase purchase;
        List<BillingClient> connected = new ArrayList<>();
        synchronized (store) {
            try {
                String token = UUID.randomUUID().toString();
                JSONObject json = new JSONObject()
                        .put("orderId", "GPA.STANDIN-" + token.substring(0, 8))
                        .put("packageName", store.packageName)
                        .put("productIds", new JSONArray().put(productId))
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                        .put("purchaseToken", token)
                        .put("acknowledged", false);
                purchase = new Purchase(json.toString());
                store.owned.put(token, json.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            connected.addAll(store.clients);
        }
        for (BillingClient client : connected) {
            client.deliverPurchase(purchase);
        }
        return purchase;
    }

    synchronized void connect(BillingClient client) {
        clients.add(client);
    }

    synchronized List<Purchase> ownedPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        for (String json : owned.values()) {
            try {
                purchases.add(new Purchase(json));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return purchases;
    }

    /** Marks the owned purchase acknowledged; false when no purchase has that token. */
    synchronized boolean acknowledge(String purchaseToken) {
        String json = owned.get(purchaseToken);
        if (json == null) {
            return false;
        }
        try {
            owned.put(purchaseToken, new JSONObject(json).put("acknowledged", true).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
