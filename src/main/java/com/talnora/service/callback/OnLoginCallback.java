/*
 * onSuccess delivers the LoginResultEntity; onBackPressed reports backing out instead.
 */
package com.talnora.service.callback;

import com.talnora.service.login.entity.LoginResultEntity;

/**
 * 登录结果回调
 */
public interface OnLoginCallback {

    void onSuccess(LoginResultEntity loginResultEntity);

    void onBackPressed();
}
