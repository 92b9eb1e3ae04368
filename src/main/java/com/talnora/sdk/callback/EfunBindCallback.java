package com.talnora.sdk.callback;

/**
 * 绑定回调（EfunBindEntity 携带）
 */
public interface EfunBindCallback {
}
