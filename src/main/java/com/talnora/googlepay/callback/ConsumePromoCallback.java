/*
 * Same shape as the promo check callback: one enum outcome plus an id list, with no_promo_item
 * kept apart from consume_failed.
 */
package com.talnora.googlepay.callback;

import java.util.List;

/**
 * 促销品消耗结果回调，productList 为已消耗的商品id
 */
public interface ConsumePromoCallback {

    enum ConsumePromoResult {
        consume_success,
        consume_failed,
        no_promo_item
    }

    void onConsumeFinished(ConsumePromoResult consumePromoResult, List<String> productList);
}
