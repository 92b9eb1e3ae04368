/*
 * Sends a KakaoLink message from a custom template and reports the outcome. share puts caption and
 * content into the template argument map, logs it and hands it to KakaoLinkService. The service's
 * failure or success is then passed to an optional EfunKakaoShareCallback.
 */
package com.talnora.kakao;

import android.app.Activity;

import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Kakao SDK 封装：用自定义模板发送 KakaoLink，模板参数为 caption 和 content。
 */
public class EfunKakaoProxy {

    private static final String TAG = "EfunKakaoProxy";

    public static void share(Activity activity, String templateId, String caption, String content, final EfunKakaoShareCallback callback) {
        Map<String, String> templateArgs = new HashMap<>();
        // These two keys are the argument names the Kakao template fills in, so the template must
        // use the same names.
        templateArgs.put("caption", caption);
        templateArgs.put("content", content);
        EfunLogUtil.logI(TAG, "share templateId:" + templateId + ", args:" + templateArgs);
        KakaoLinkService.getInstance().sendCustom(activity, templateId, templateArgs, new ResponseCallback<KakaoLinkResponse>() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                EfunLogUtil.logE(TAG, "share onFailure:" + errorResult.getErrorMessage());
                // callback may be null; the result is then only logged.
                if (callback != null) {
                    callback.onFailed(errorResult.getErrorMessage());
                }
            }

            @Override
            public void onSuccess(KakaoLinkResponse result) {
                EfunLogUtil.logI(TAG, "share onSuccess");
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
