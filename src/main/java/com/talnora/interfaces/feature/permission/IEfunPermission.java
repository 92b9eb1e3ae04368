/*
 * Contract for requesting runtime permissions and receiving the system's answer.
 */
package com.talnora.interfaces.feature.permission;

import android.app.Activity;

import com.talnora.interfaces.common.ILifeCircle;
import com.talnora.sdk.entrance.entity.EfunPermissionEntity;

/**
 * 运行时权限申请接口
 */
public interface IEfunPermission extends ILifeCircle {

    void requestPermissions(Activity activity, EfunPermissionEntity permissionEntity);

    /**
     * grantResults pairs index by index with permissions, as Android reports them.
     */
    void requestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
