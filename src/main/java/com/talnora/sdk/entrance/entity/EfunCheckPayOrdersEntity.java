/*
 * Parameters for checking unfinished pay orders, which EfunSDK.checkGooglePayOrderPurchase passes
 * to the pay delegate. User, server and role details come from the constructor, and only the pay
 * type can change afterwards.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.entrance.constant.EfunPayType;

/**
 * 检查未完成的储值订单参数
 */
public class EfunCheckPayOrdersEntity {
    private String userId;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Defaults to PAY_GOOGLE, so it only needs setting for another channel. setPayType stores
     * whatever it is given, null included.
     */
    private EfunPayType payType = EfunPayType.PAY_GOOGLE;

    /**
     * All five arguments are Strings, in the order userId, serverCode, roleId, roleName,
     * roleLevel, so a swap is not caught at compile time.
     */
    public EfunCheckPayOrdersEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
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

    public EfunPayType getPayType() {
        return payType;
    }

    public void setPayType(EfunPayType payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        // Prints all six fields, with unset ones as null. payType appears as its enum value's
        // toString.
        return "EfunCheckPayOrdersEntity{" +
                "userId=" + userId + ", " +
                "serverCode=" + serverCode + ", " +
                "roleId=" + roleId + ", " +
                "roleName=" + roleName + ", " +
                "roleLevel=" + roleLevel + ", " +
                "payType=" + payType +
                "}";
    }
}
