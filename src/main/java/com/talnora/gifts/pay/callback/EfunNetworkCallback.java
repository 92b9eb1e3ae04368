/*
 * Three-method listener; EfunGiftsTWEntrence.setPayGifts calls only requestError, with a message
 * naming the scene.
 */
package com.talnora.gifts.pay.callback;

/**
 * 礼包页面与服务器通信的回调
 */
public interface EfunNetworkCallback {

    void requestError(String errorMessage);

    void beforeRequestInUIThread();

    void afterRequestInUIThread();
}
