/*
 * Bundles a player's account, server and role identifiers with a promotion type and a result
 * callback into one read-only value. Every field is assigned once in the constructor and exposed
 * only through getters, so an instance cannot change after creation.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.googlepay.bean.PromoType;
import com.talnora.googlepay.callback.CheckPromoCallback;

/**
 * 查询推广商品参数
 */
public class EfunCheckPromoOrdersEntity {
    private String userId;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private PromoType promoType;
    private CheckPromoCallback checkPromoItemCallback;

    /**
     * No argument is checked, so a null passed here is stored and later returned unchanged by its
     * getter.
     */
    public EfunCheckPromoOrdersEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel, PromoType promoType, CheckPromoCallback checkPromoItemCallback) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.promoType = promoType;
        this.checkPromoItemCallback = checkPromoItemCallback;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerCode() {
        return serverCode;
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

    public CheckPromoCallback getCheckPromoItemCallback() {
        return checkPromoItemCallback;
    }

}
