/*
 * Receives the server grant outcome: an error code and message, or the order.
 */
package com.talnora.tstore.impl;

import com.talnora.tstore.guide.bean.OrderBean;

/**
 * OneStore 购买向储值服务器发币的结果
 */
public interface EfunCustomerImpl {

    void errorResult(int errorCode, String errorMsg);

    void successResult(OrderBean bean);

    void beforeRequestInThread();
}
