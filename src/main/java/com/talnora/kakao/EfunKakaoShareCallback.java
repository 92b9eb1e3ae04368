/*
 * Receives the result of EfunKakaoProxy.share: success, or failure with Kakao's error message.
 */
package com.talnora.kakao;

/**
 * Kakao 分享结果回调
 */
public interface EfunKakaoShareCallback {

    void onSuccess();

    void onFailed(String message);
}
