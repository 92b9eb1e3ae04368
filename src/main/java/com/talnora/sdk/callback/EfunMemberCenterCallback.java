/*
 * Signals the end of a member center flow with an int code and an untyped object.
 */
package com.talnora.sdk.callback;

/**
 * 会员中心流程结束回调，code 2 表示已登出
 */
public interface EfunMemberCenterCallback {

    void onProcessFinished(int code, Object object);
}
