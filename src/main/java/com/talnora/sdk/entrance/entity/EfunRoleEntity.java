/*
 * Carries the account, server and role identity reported when a role logs in. The six strings are
 * set only by the constructor, read by getters and printed together by toString.
 */
package com.talnora.sdk.entrance.entity;

/**
 * 角色登录参数
 */
public class EfunRoleEntity {
    private String userId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;

    /**
     * The parameters are positional strings with no checks, so callers must keep the order userId,
     * serverCode, serverName, roleId, roleName, roleLevel exactly.
     */
    public EfunRoleEntity(String userId, String serverCode, String serverName, String roleId, String roleName, String roleLevel) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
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

    /**
     * A null field is printed as null.
     */
    @Override
    public String toString() {
        return "EfunRoleEntity{" +
                "userId=" + userId + ", " +
                "serverCode=" + serverCode + ", " +
                "serverName=" + serverName + ", " +
                "roleId=" + roleId + ", " +
                "roleName=" + roleName + ", " +
                "roleLevel=" + roleLevel +
                "}";
    }
}
