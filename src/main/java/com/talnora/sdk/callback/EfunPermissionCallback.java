/*
 * Reports which of the requested permissions were granted and which were denied.
 */
package com.talnora.sdk.callback;

/**
 * 权限申请结果回调
 */
public interface EfunPermissionCallback {

    void onGrant(String[] permissions);

    void onDeny(String[] permissions);
}
