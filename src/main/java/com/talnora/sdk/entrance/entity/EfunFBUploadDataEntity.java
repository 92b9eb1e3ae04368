/*
 * Packages a role's account, server, name, level and fighting-power values for an upload of
 * ranking data. The values are fixed at construction, exposed through getters, and listed in full
 * by toString for logging.
 */
package com.talnora.sdk.entrance.entity;

/**
 * 上传角色数据（排行）参数
 */
public class EfunFBUploadDataEntity {
    private String userId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleFighting;

    /**
     * roleFighting is stored as a string, like the level, so no range or overflow check applies to
     * it here; nulls are kept as given.
     */
    public EfunFBUploadDataEntity(String userId, String serverCode, String serverName, String roleId, String roleName, String roleLevel, String roleFighting) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleFighting = roleFighting;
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

    public String getRoleFighting() {
        return roleFighting;
    }

    /**
     * Fields appear in declaration order, and a null value prints as null rather than throwing.
     */
    @Override
    public String toString() {
        return "EfunFBUploadDataEntity{" +
                "userId=" + userId + ", " +
                "serverCode=" + serverCode + ", " +
                "serverName=" + serverName + ", " +
                "roleId=" + roleId + ", " +
                "roleName=" + roleName + ", " +
                "roleLevel=" + roleLevel + ", " +
                "roleFighting=" + roleFighting +
                "}";
    }
}
