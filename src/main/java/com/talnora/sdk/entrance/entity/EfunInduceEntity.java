/*
 * Groups an inducement scene, the player's account, server and role details, a remark and a
 * callback into one request value. Fields are assigned only in the constructor and read back
 * through getters. toString is not overridden, so printing an instance shows the default Object
 * form.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunInduceCallback;

/**
 * 诱导储值参数
 */
public class EfunInduceEntity {
    private String induceScene;
    private String userId;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String remark;
    private EfunInduceCallback induceCallback;

    /**
     * induceScene comes first and is a plain string; this class enforces no set of allowed scenes.
     */
    public EfunInduceEntity(String induceScene, String userId, String serverCode, String roleId, String roleName, String roleLevel, String remark, EfunInduceCallback induceCallback) {
        this.induceScene = induceScene;
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
        this.induceCallback = induceCallback;
    }

    public String getInduceScene() {
        return induceScene;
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

    public EfunInduceCallback getInduceCallback() {
        return induceCallback;
    }

}
