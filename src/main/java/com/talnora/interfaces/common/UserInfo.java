/*
 * Holds the signed-in account's login data and the selected game role in plain mutable fields.
 * Login fields and role fields are set as separate groups, and role data can be cleared on its
 * own. clone yields a field-by-field copy.
 */
package com.talnora.interfaces.common;

/**
 * 当前用户与角色信息（EfunDataCenter 持有）。字段初始为 null。
 */
public class UserInfo implements Cloneable {

    private String userId;
    private String userName;
    private String timestamp;
    private String sign;
    private String loginType;
    private String accessToken;

    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * 服务器代码
     */
    private String geo;
    private String serverName;

    public UserInfo() {
    }

    public void setLoginInfo(String userId, String userName, String timestamp, String sign) {
        this.userId = userId;
        this.userName = userName;
        this.timestamp = timestamp;
        this.sign = sign;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRoleInfo(String roleId, String roleName, String roleLevel, String geo, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.geo = geo;
        this.serverName = serverName;
    }

    /**
     * Resets only the five role fields; the login fields, login type and access token are left
     * untouched.
     */
    public void clearRoleInfo() {
        setRoleInfo(null, null, null, null, null);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getAccessToken() {
        return accessToken;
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
     * Returns the geo field under the server-code name.
     */
    public String getServerCode() {
        return geo;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Object.clone copies each field, and since every field is an immutable String, the shallow
     * copy is fully independent of the original.
     */
    @Override
    public UserInfo clone() {
        try {
            return (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            UserInfo copy = new UserInfo();
            copy.setLoginInfo(userId, userName, timestamp, sign);
            copy.setLoginType(loginType);
            copy.setAccessToken(accessToken);
            copy.setRoleInfo(roleId, roleName, roleLevel, geo, serverName);
            return copy;
        }
    }
}
