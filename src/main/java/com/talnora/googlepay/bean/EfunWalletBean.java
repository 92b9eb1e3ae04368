/*
 * Adds the product id and price to the base result; the price stays a String, so nothing here
 * parses or converts it, and both values are fixed at construction.
 */
package com.talnora.googlepay.bean;

/**
 * Google储值结果，成功时带有商品id和商品价格（货币单位，来自商品详情）
 */
public class EfunWalletBean extends EfunBaseWalletBean {

    private String skuId;
    private String skuPrice;

    public EfunWalletBean(boolean purchaseSuccess, String efunOrderId, String skuId, String skuPrice) {
        super(purchaseSuccess, efunOrderId);
        this.skuId = skuId;
        this.skuPrice = skuPrice;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuPrice() {
        return skuPrice;
    }
}
