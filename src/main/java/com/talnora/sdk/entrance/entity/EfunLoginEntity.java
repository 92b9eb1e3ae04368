/*
 * Pairs a login callback with an auto-login flag; the callback is fixed at construction, while the
 * flag can be changed afterwards.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.service.callback.OnLoginCallback;

/**
 * 登录参数：登录回调与自动登录开关
 */
public class EfunLoginEntity {
    private OnLoginCallback onLoginCallback;
    /**
     * Defaults to false until setAutoLogin is called, because the constructor never assigns it.
     */
    private boolean autoLogin;

    public EfunLoginEntity(OnLoginCallback onLoginCallback) {
        this.onLoginCallback = onLoginCallback;
    }

    public OnLoginCallback getOnLoginCallback() {
        return onLoginCallback;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public String toString() {
        return "EfunLoginEntity{" +
                "onLoginCallback=" + onLoginCallback + ", " +
                "autoLogin=" + autoLogin +
                "}";
    }
}
