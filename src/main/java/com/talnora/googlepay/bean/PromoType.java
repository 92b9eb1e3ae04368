/*
 * toString returns each constant's stored string, not its name, so concatenation or logging shows
 * that value; name() still gives the constant name.
 */
package com.talnora.googlepay.bean;

/**
 * 促销品类型：预注册奖励等通过Google Play活动发放、不经过储值流程的商品
 */
public enum PromoType {
    /**
     * 预注册奖励
     */
    PRE_REGISTRATION("preRegistration"),
    /**
     * 兑换码奖励
     */
    PROMO_CODE("promoCode");

    private final String value;

    PromoType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
