/*
 * Carries the account, server, role, VIP level and free-form remark details used when opening
 * customer service. All eight values are fixed by the constructor, read through getters and
 * printed together by toString.
 */
package com.talnora.sdk.entrance.entity;

/**
 * 客服参数
 */
public class EfunCustomerServiceEntity {
    private String userId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String remark;

    /**
     * Nothing is validated, and levels arrive as strings, so "12" and "012" are kept as distinct
     * values.
     */
    public EfunCustomerServiceEntity(String userId, String serverCode, String serverName, String roleId, String roleName, String roleLevel, String vipLevel, String remark) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.remark = remark;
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

    public String getVipLevel() {
        return vipLevel;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Field values are joined by plain concatenation, so a null field appears as the text null,
     * for example roleName=null.
     */
    @Override
    public String toString() {
        return "EfunCustomerServiceEntity{" +
                "userId=" + userId + ", " +
                "serverCode=" + serverCode + ", " +
                "serverName=" + serverName + ", " +
                "roleId=" + roleId + ", " +
                "roleName=" + roleName + ", " +
                "roleLevel=" + roleLevel + ", " +
                "vipLevel=" + vipLevel + ", " +
                "remark=" + remark +
                "}";
    }
}
