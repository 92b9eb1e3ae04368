/*
 * Immutable carrier of the user, server, role and remark values for a video customer-service
 * request. The constructor takes all six strings at once and the class exposes only getters, so no
 * value changes after creation.
 */
package com.talnora.sdk.entrance.entity;

/**
 * 视频客服参数
 */
public class EfunVideoServiceEntity {
    private String userId;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String remark;

    /**
     * The argument order is userId, serverCode, roleId, roleName, roleLevel, remark. Because all
     * six are Strings, passing two of them in swapped positions still compiles.
     */
    public EfunVideoServiceEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel, String remark) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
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

    public String getRemark() {
        return remark;
    }

    @Override
    public String toString() {
        // Prints fields without quotes, so a null value shows as the text null and an empty one
        // shows as nothing.
        return "EfunVideoServiceEntity{" +
                "userId=" + userId + ", " +
                "serverCode=" + serverCode + ", " +
                "roleId=" + roleId + ", " +
                "roleName=" + roleName + ", " +
                "roleLevel=" + roleLevel + ", " +
                "remark=" + remark +
                "}";
    }
}
