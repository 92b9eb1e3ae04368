/*
 * Reports an account unbind: a binding code and message on success, or a message on failure.
 */
package com.talnora.sdk.callback;

/**
 * 解绑账号回调
 */
public interface EfunUnbindAccountCallback {

    void onUnbindSuccess(int bindingCode, String msg);

    void onUnbindFailed(String msg);
}
