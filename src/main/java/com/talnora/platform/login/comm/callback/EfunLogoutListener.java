/*
 * Callback interface with one method that runs after a logout has completed.
 */
package com.talnora.platform.login.comm.callback;

/**
 * 登出完成回调
 */
public interface EfunLogoutListener {

    void afterLogout();
}
