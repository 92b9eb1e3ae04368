/*
 * Returns product details keyed by product ID, or an error message when the query fails.
 */
package com.talnora.sdk.callback;

import com.talnora.util.SkuDetails;

import java.util.Map;

/**
 * 查询商品详情回调，key 为商品 ID
 */
public interface EfunQuerySkuDetailsCallback {

    void success(Map<String, SkuDetails> skuDetailsMap);

    void failed(String error);
}
