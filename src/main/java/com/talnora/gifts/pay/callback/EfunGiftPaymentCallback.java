/*
 * Listener with one method that receives the chosen product's id as a string.
 */
package com.talnora.gifts.pay.callback;

/**
 * 礼包页面选择了要购买的商品
 */
public interface EfunGiftPaymentCallback {

    void onSuccess(String productId);
}
