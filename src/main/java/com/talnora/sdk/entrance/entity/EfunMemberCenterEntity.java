/*
 * Gathers account, server, role and VIP details, an extra string and a callback for opening the
 * member center. The constructor is the only writer, and toString renders all nine values, the
 * callback included.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunMemberCenterCallback;

/**
 * 会员中心参数
 */
public class EfunMemberCenterEntity {
    private String userId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String extra;
    private EfunMemberCenterCallback efunMemberCenterCallback;

    /**
     * The nine positional parameters are mostly Strings, so two are easy to swap by mistake. The
     * order is userId, serverCode, serverName, roleId, roleName, roleLevel, vipLevel, extra, then
     * the callback; nothing is checked for null.
     */
    public EfunMemberCenterEntity(String userId, String serverCode, String serverName, String roleId, String roleName, String roleLevel, String vipLevel, String extra, EfunMemberCenterCallback efunMemberCenterCallback) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.extra = extra;
        this.efunMemberCenterCallback = efunMemberCenterCallback;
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


    public EfunMemberCenterCallback getEfunMemberCenterCallback() {
        return efunMemberCenterCallback;
    }

    /**
     * The callback is printed through its own toString, and a null callback shows as null.
     */
    @Override
    public String toString() {
        return "EfunMemberCenterEntity{" +
                "userId=" + userId + ", " +
                "serverCode=" + serverCode + ", " +
                "serverName=" + serverName + ", " +
                "roleId=" + roleId + ", " +
                "roleName=" + roleName + ", " +
                "roleLevel=" + roleLevel + ", " +
                "vipLevel=" + vipLevel + ", " +
                "extra=" + extra + ", " +
                "efunMemberCenterCallback=" + efunMemberCenterCallback +
                "}";
    }
}
