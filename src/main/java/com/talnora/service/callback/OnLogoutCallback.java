/*
 * Listener interface with one method, afterLogout, that takes no arguments and returns nothing.
 */
package com.talnora.service.callback;

public interface OnLogoutCallback {

    /**
     * 登出回调。
     */
    void afterLogout();
}
