/*
 * Single-method listener that EfunGiftsTWEntrence.setPayGifts calls after its request error.
 */
package com.talnora.gifts.pay.callback;

/**
 * 礼包页面关闭
 */
public interface EfunGiftActivityFinishCallback {

    void onFinish();
}
