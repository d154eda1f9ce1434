/*
 * Stand-in for the Play store's billing service (the store is not here). It answers unpaid: it owns
 * nothing and sells only what a test's own call to sell() puts in its catalogue; only a test's own
 * call to completePurchase() buys an item, which stays owned until it is consumed.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the Play billing service, this stub ignores the API version, package name and item type
 * and signs nothing: each signature it returns is an empty string.
 */
public class StoreService extends IInAppBillingService.Stub {
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    private final Map<String, String> prices = new LinkedHashMap<String, String>();
    private final Map<String, String> ownedTokens = new LinkedHashMap<String, String>();

    public StoreService(Context context) {
        this.context = context;
    }

    public synchronized void sell(String sku, String price) {
        prices.put(sku, price);
    }

    /** What the purchase screen returns once the user has paid for sku. */
    public synchronized Intent completePurchase(String sku) {
        String token = UUID.randomUUID().toString();
        ownedTokens.put(sku, token);
        return new Intent().putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK)
            .putExtra("INAPP_PURCHASE_DATA", purchaseData(sku, token))
            .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    private static String purchaseData(String sku, String token) {
        return json("productId", sku, "purchaseToken", token);
    }

    private static String json(String key, String value, String otherKey, String otherValue) {
        try {
            return new JSONObject().put(key, value).put(otherKey, otherValue).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (Map.Entry<String, String> owned : ownedTokens.entrySet()) {
            data.add(purchaseData(owned.getKey(), owned.getValue()));
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(ownedTokens.keySet()));
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        // Each detail holds only productId and price, fewer fields than the Play service gives.
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (prices.containsKey(sku))
                details.add(json("productId", sku, "price", prices.get(sku)));
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        // An item still owned gets a fresh purchase screen here, where the Play service answers
        // that it is already owned.
        if (!prices.containsKey(sku)) {
            bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
            return bundle;
        }
        Intent screen = new Intent(ACTION_PURCHASE).putExtra("productId", sku);
        bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ownedTokens.values().remove(purchaseToken)
            ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }
}
