/*
 * Stand-in for the OneStore in-app purchase data (KR builds only; the TW build never starts the
 * OneStore screens). One purchase as the stand-in PurchaseClient reports it.
 */
package com.onestore.iap.api;

import java.io.Serializable;

public class PurchaseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String productId;
    private String purchaseId;
    private String developerPayload;
    private long purchaseTime;

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
