/*
 * Stand-in for the Google Play Store's billing side (see IInAppBillingService). Product details
 * come from the catalogue data file catalogue.json (a classpath resource in this package, under
 * src/main/resources). Purchases it records are kept in memory until consumed.
 * By default every purchase answers "user cancelled" (not purchased). Only a test's own call to
 * approveNextPurchase lets the next purchase through; the test then hands the result Intent
 * (takePurchaseResult) back to the app as the store screen would.
 */
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInPlayStore implements IInAppBillingService {

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_DEVELOPER_ERROR = 5;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final StandInPlayStore INSTANCE = new StandInPlayStore();

    private final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
    /** Owned, not yet consumed purchases by purchase token. */
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private boolean approveNext;
    private String approvedToken;
    private Intent purchaseResult;
    private int orderCount;

    static StandInPlayStore get() {
        return INSTANCE;
    }

    /** Test-only: lets the next purchase succeed, with the given purchase token (null: a new one). */
    public static synchronized void approveNextPurchase(String purchaseToken) {
        INSTANCE.approveNext = true;
        INSTANCE.approvedToken = purchaseToken;
    }

    /** Test-only: the result Intent of the last approved purchase, as the store screen returns it. */
    public static synchronized Intent takePurchaseResult() {
        Intent result = INSTANCE.purchaseResult;
        INSTANCE.purchaseResult = null;
        return result;
    }

    /** Tokens of the purchases owned and not consumed. */
    public static synchronized List<String> ownedTokens() {
        return new ArrayList<>(INSTANCE.owned.keySet());
    }

    /** Forgets purchases and approvals. */
    public static synchronized void reset() {
        INSTANCE.owned.clear();
        INSTANCE.approveNext = false;
        INSTANCE.approvedToken = null;
        INSTANCE.purchaseResult = null;
    }

    private synchronized Map<String, JSONObject> catalogue() {
        if (catalogue.isEmpty()) {
            try (InputStream in = StandInPlayStore.class.getResourceAsStream("catalogue.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                JSONArray items = new JSONArray(out.toString(StandardCharsets.UTF_8.name()));
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    catalogue.put(item.getString("productId"), item);
                }
            } catch (Exception e) {
                throw new IllegalStateException("stand-in store catalogue unreadable", e);
            }
        }
        return catalogue;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_DEVELOPER_ERROR;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> ids = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (ids == null || ids.size() > 20) {
            answer.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            return answer;
        }
        ArrayList<String> details = new ArrayList<>();
        Map<String, JSONObject> items = catalogue();
        for (String id : ids) {
            JSONObject item = items.get(id);
            if (item != null && item.optString("type").equals(type)) {
                details.add(item.toString());
            }
        }
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!catalogue().containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return answer;
        }
        for (JSONObject purchase : owned.values()) {
            if (sku.equals(purchase.optString("productId"))) {
                answer.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
                return answer;
            }
        }
        if (!approveNext) {
            answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return answer;
        }
        approveNext = false;
        orderCount++;
        String token = approvedToken != null ? approvedToken : "standin-token-" + System.nanoTime() + "-" + orderCount;
        approvedToken = null;
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", "GPA.STANDIN-" + orderCount);
            purchase.put("packageName", packageName);
            purchase.put("productId", sku);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("developerPayload", developerPayload == null ? "" : developerPayload);
            purchase.put("purchaseToken", token);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        owned.put(token, purchase);

        Intent result = new Intent();
        result.putExtra("RESPONSE_CODE", RESULT_OK);
        result.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
        result.putExtra("INAPP_DATA_SIGNATURE", "");
        purchaseResult = result;

        Context context = ActivityThread.currentApplication();
        Intent storeScreen = new Intent("com.android.vending.billing.PURCHASE");
        storeScreen.setPackage("com.android.vending");
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, orderCount, storeScreen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject purchase : owned.values()) {
            items.add(purchase.optString("productId"));
            data.add(purchase.toString());
            signatures.add("");
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        answer.putString("INAPP_CONTINUATION_TOKEN", null);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
