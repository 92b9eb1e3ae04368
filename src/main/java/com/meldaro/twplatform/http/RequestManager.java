/*
 * Sends the floating-button gift list request behind the gift red dot, skipping it when the last
 * request time saved in SPUtil is under five minutes old.
 */
package com.meldaro.twplatform.http;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.meldaro.twplatform.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestManager {

    /**
     * 获取礼包红点信息
     *
     * @param context    上下文
     * @param uid        用户ID
     * @param roleId     角色ID
     * @param serverCode 服务器ID
     * @param timestamp  时间戳
     * @param sign       签名
     * @param callback   回调
     */
    public static void getGiftRedDotInfo(Context context,String uid, String roleId, String serverCode,
                                         String timestamp, String sign,   RequestCallback callback) {

        //每次请求之间需要确保至少间隔5分钟.
        long currentTimeMillis = System.currentTimeMillis();
        long lastRequestGiftTime = SPUtil.getLong(context, "lastRequestGiftTime");
        // 300000 ms is five minutes; e.g. a stored time 200000 ms ago returns here, and the
        // callback is never invoked.
        if (currentTimeMillis - lastRequestGiftTime < 300000L) {

            EfunLogUtil.logD("距离上次请求红点接口时间间隔不足5分钟，跳过请求");
            return;
        }


        // Caller-signed fields, fixed category, platform and source values, and the game code and
        // language from the SDK configuration.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("roleId", roleId);
        params.put("serverCode", serverCode);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("category", "floatButtonGifts");
        params.put("platform", "tn");
        params.put("gameCode", EfunResConfiguration.getGameCode(context));
        params.put("language", EfunResConfiguration.getSDKLanguage(context));
        params.put("from", "sdk");

        // Only a preferred domain is set, so the bean's spare URL is null; the GET goes to the
        // platform domain plus tn/goods/list.
        RequestTask.newTask(new RequestBean.Builder()
                .params(params)
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(context))
                .interfaceAddr("tn/goods/list")
                .callback(callback)
                .build(), RequestTask.RequestType.GET)
                .execute();
    }
}
