/*
 * A single enum value reports the whole check's outcome; the lower-case constant names are what
 * name() and toString() return.
 */
package com.talnora.googlepay.callback;

/**
 * 储值补单（查询未消耗订单）结果回调
 */
public interface CheckPayCallback {

    enum CheckPayResult {
        /** 没有未消耗订单 */
        no_orders,
        /** 查询失败 */
        query_failed,
        /** 有订单发币或消耗失败 */
        consume_failed,
        /** 全部发币并消耗成功 */
        consumed
    }

    void checkResult(CheckPayResult result);
}
