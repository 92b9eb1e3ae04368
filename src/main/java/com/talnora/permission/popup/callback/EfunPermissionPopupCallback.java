/*
 * Told once when the permission explanation dialog closes.
 */
package com.talnora.permission.popup.callback;

/**
 * 权限说明弹窗关闭回调
 */
public interface EfunPermissionPopupCallback {

    void onFinish();
}
