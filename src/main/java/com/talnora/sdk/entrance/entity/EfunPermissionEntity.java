/*
 * Describes a runtime permission request: the permissions to ask for, a callback for the outcome,
 * and the texts for notices and buttons. All values are set once by the constructor and returned
 * through getters.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunPermissionCallback;

/**
 * 权限申请参数：权限列表、回调与提示文案
 */
public class EfunPermissionEntity {
    private String[] permissions;
    private EfunPermissionCallback permissionCallback;
    private String settingNoticeText;
    private String denyNoticeText;
    private String settingButtonText;
    private String confirmButtonText;
    private String cancelButtonText;

    /**
     * The permissions array is stored by reference, so later changes the caller makes to its
     * elements show through getPermissions. A null or empty array is accepted as is.
     */
    public EfunPermissionEntity(String[] permissions, EfunPermissionCallback permissionCallback, String settingNoticeText, String denyNoticeText, String settingButtonText, String confirmButtonText, String cancelButtonText) {
        this.permissions = permissions;
        this.permissionCallback = permissionCallback;
        this.settingNoticeText = settingNoticeText;
        this.denyNoticeText = denyNoticeText;
        this.settingButtonText = settingButtonText;
        this.confirmButtonText = confirmButtonText;
        this.cancelButtonText = cancelButtonText;
    }

    /**
     * Returns the same array instance, so a caller that writes into it changes this entity's
     * contents.
     */
    public String[] getPermissions() {
        return permissions;
    }

    public EfunPermissionCallback getPermissionCallback() {
        return permissionCallback;
    }

    public String getSettingNoticeText() {
        return settingNoticeText;
    }

    public String getDenyNoticeText() {
        return denyNoticeText;
    }

    public String getSettingButtonText() {
        return settingButtonText;
    }

    public String getConfirmButtonText() {
        return confirmButtonText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

}
