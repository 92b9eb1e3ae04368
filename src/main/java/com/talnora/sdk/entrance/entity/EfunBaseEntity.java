/*
 * Base holder for user, role and server IDs. Only the user ID is set at construction; role and
 * server are filled in through setters.
 */
package com.talnora.sdk.entrance.entity;

/**
 * 实体基类：用户、角色与服务器信息
 */
public class EfunBaseEntity {
    private String userId;
    private String roleId;
    private String serverCode;

    public EfunBaseEntity(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    @Override
    public String toString() {
        // Unset fields print as null. For example, new EfunBaseEntity("42") gives
        // EfunBaseEntity{userId=42, roleId=null, serverCode=null}.
        return "EfunBaseEntity{" +
                "userId=" + userId + ", " +
                "roleId=" + roleId + ", " +
                "serverCode=" + serverCode +
                "}";
    }
}
