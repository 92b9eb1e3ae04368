package com.talnora.os.jp.callback;

/**
 * 日本储值限额检查结果
 */
public interface EfunPurchaseLimitCallback {

    /** 可以储值 */
    void startPay();

    /** 不储值 */
    void cancelPay();
}
