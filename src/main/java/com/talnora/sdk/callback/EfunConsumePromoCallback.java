/*
 * Reports the outcome of consuming promotional products, along with the list of product IDs
 * involved.
 */
package com.talnora.sdk.callback;

import com.talnora.googlepay.callback.ConsumePromoCallback;

import java.util.List;

/**
 * 消耗推广商品结果回调
 */
public interface EfunConsumePromoCallback {

    void onConsumeFinish(ConsumePromoCallback.ConsumePromoResult result, List<String> productList);
}
