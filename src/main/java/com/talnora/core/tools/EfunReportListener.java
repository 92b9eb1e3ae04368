package com.talnora.core.tools;

/**
 * 储值结果监听
 */
public interface EfunReportListener {

    void efunWallet(String payload, String payMoney, String payStone, String creditId,
                    String remark, String productId, String extra1, String extra2);

    void efunError();
}
