/*
 * Three outcomes from the induced top-up page: an error message, the page being closed, or a
 * completed payment.
 */
package com.talnora.sdk.callback;

/**
 * 诱导储值回调
 */
public interface EfunInduceCallback {

    void onError(String msg);

    void onPageClosed();

    void onPaySuccess();
}
