/*
 * Parses one purchase's JSON once in the constructor and keeps the raw JSON and its signature. It
 * exposes the order id, product id, developer payload and token read from that JSON. Malformed
 * JSON makes the constructor throw JSONException, so no half-built Purchase exists.
 */
package com.talnora.googlepay.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔 Google Play 购买（购买数据 JSON 与签名）
 */
public class Purchase {

    private final String mOrderId;
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mToken;
    private final String mOriginalJson;
    private final String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        // optString gives an empty string, not null, when a key is missing.
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        // The token is read from "token" and falls back to "purchaseToken" when that key is
        // absent.
        mToken = o.optString("token", o.optString("purchaseToken"));
        // A null signature is stored as an empty string.
        mSignature = signature == null ? "" : signature;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    /** 购买时带入的efun订单号 */
    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
