/*
 * The enum separates an empty result from a failed query; the id list accompanies either outcome.
 */
package com.talnora.googlepay.callback;

import java.util.List;

/**
 * 促销品查询结果回调，productList 为持有的促销品商品id
 */
public interface CheckPromoCallback {

    enum CheckPromoResult {
        has_promo_item,
        no_promo_item,
        query_failed
    }

    void onCheckFinish(CheckPromoResult result, List<String> productList);
}
