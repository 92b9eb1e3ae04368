/*
 * Failure carries only a message text, with no numeric code as IabResult has.
 */
package com.talnora.googlepay.callback;

import com.talnora.util.SkuDetails;

import java.util.Map;

/**
 * Google商品详情查询回调，key 为商品id
 */
public interface QueryGoogleSkuDetailsCallback {

    void success(Map<String, SkuDetails> skuDetailsList);

    void failed(String errorMsg);
}
