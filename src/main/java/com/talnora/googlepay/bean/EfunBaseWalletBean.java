/*
 * Immutable purchase outcome handed to wallet listeners: both values are fixed by the constructor,
 * have no setters, and are stored without any check.
 */
package com.talnora.googlepay.bean;

/**
 * 储值结果：是否成功，以及efun订单号
 */
public class EfunBaseWalletBean {

    private boolean purchaseSuccess;
    private String efunOrderId;

    public EfunBaseWalletBean(boolean purchaseSuccess, String efunOrderId) {
        this.purchaseSuccess = purchaseSuccess;
        this.efunOrderId = efunOrderId;
    }

    public boolean isPurchaseSuccess() {
        return purchaseSuccess;
    }

    public String getEfunOrderId() {
        return efunOrderId;
    }
}
