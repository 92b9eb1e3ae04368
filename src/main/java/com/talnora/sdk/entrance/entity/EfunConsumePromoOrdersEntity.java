/*
 * Holds the account, server, role and promotion-type details plus a completion callback for a
 * promotion-consumption request. Fields are set only by the constructor and read through getters,
 * so the object is fixed once built; unlike the promotion query holder, it also carries the server
 * name and takes a different callback type.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.googlepay.bean.PromoType;
import com.talnora.sdk.callback.EfunConsumePromoCallback;

/**
 * 消耗推广商品参数
 */
public class EfunConsumePromoOrdersEntity {
    private String userId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private PromoType promoType;
    private EfunConsumePromoCallback consumePromoItemCallback;

    /**
     * Arguments are stored as given, with no null or format checks; roleLevel is kept as text, so
     * any numeric meaning is left to whoever reads it.
     */
    public EfunConsumePromoOrdersEntity(String userId, String serverCode, String serverName, String roleId, String roleName, String roleLevel, PromoType promoType, EfunConsumePromoCallback consumePromoItemCallback) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.promoType = promoType;
        this.consumePromoItemCallback = consumePromoItemCallback;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public PromoType getPromoType() {
        return promoType;
    }

    public EfunConsumePromoCallback getConsumePromoItemCallback() {
        return consumePromoItemCallback;
    }

}
