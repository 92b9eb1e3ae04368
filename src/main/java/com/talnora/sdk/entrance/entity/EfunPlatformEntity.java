/*
 * Holds account, server, role and remark details used when showing the floating platform button,
 * plus side and icon-position settings. The six string fields come from the constructor, and
 * toString reports all eight values.
 */
package com.talnora.sdk.entrance.entity;

/**
 * 平台（悬浮按钮）参数
 */
public class EfunPlatformEntity {
    private String userId;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String remark;
    private boolean showOnRightSide;
    private float iconLocationScale;

    /**
     * Only the six strings are taken here; showOnRightSide and iconLocationScale keep Java's
     * defaults, false and 0.0f.
     */
    public EfunPlatformEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel, String remark) {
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

    public boolean isShowOnRightSide() {
        return showOnRightSide;
    }

    public float getIconLocationScale() {
        return iconLocationScale;
    }

    /**
     * The float is printed by string concatenation, so a scale of 0.5f appears as 0.5 and the
     * default as 0.0.
     */
    @Override
    public String toString() {
        return "EfunPlatformEntity{" +
                "userId=" + userId + ", " +
                "serverCode=" + serverCode + ", " +
                "roleId=" + roleId + ", " +
                "roleName=" + roleName + ", " +
                "roleLevel=" + roleLevel + ", " +
                "remark=" + remark + ", " +
                "showOnRightSide=" + showOnRightSide + ", " +
                "iconLocationScale=" + iconLocationScale +
                "}";
    }
}
