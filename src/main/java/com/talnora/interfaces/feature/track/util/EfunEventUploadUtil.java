/*
 * Sends one role event to the ads endpoint as a GET request whose result is not used. It resolves
 * the game code and an ads domain, then sends user, role and device fields as parameters, but only
 * when a server code is present.
 */
package com.talnora.interfaces.feature.track.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.GoogleAdUtil;

public class EfunEventUploadUtil {
    public static void efunUploadAds(Activity currActivity, String type, String branchEvent, String userId,
                                     String serverCode, String roleId, String roleName, String roleLevel) {

        Log.i("efun", "userId : " + userId + "  serverCode : " + serverCode + "  roleId : " + roleId + "  roleName : " + roleName + "  level : " + roleLevel + "  parentEvent : " + type + "  childEvent : " + branchEvent);
        //游戏代码
        String gameCode = EfunResourceUtil.findStringByName(currActivity, "efunGameCode");
        //主域名地址、备用域名地址
        String mainUrl = EfunResConfiguration.getAdsPreferredUrl(currActivity);
        // The preferred ads URL is used unless it is null or empty, then the spare one; with both
        // empty, the method logs and returns before any request.
        if (mainUrl == null || "".equals(mainUrl)) {
            mainUrl = EfunResConfiguration.getAdsSpareUrl(currActivity);
            if (TextUtils.isEmpty(mainUrl)) {
                Log.e("efun", "\u5e7f\u544a\u4e0a\u62a5\u672a\u627e\u5230\u57df\u540d");
                return;
            }
        }

        // An empty server code skips the request and only logs an error, so callers with no server
        // code upload nothing.
        if (!TextUtils.isEmpty(serverCode)) {

        // One address fills both URL arguments, with ads_events.shtml as the path. type is fixed
        // to efunsdk, parentEvent carries the role or newRole type from EfunEventMgr, and
        // childEvent carries the event name.
        new EfunHttpRequest.Builder()
                .url(mainUrl, mainUrl, "ads_events.shtml")
                .param("1", "1")
                .param("type", "efunsdk")
                .param("gameCode", gameCode)
                .param("serverCode", serverCode)
                .param("uid", userId)
                .param("roleId", roleId)
                .param("roleName", roleName)
                .param("parentEvent", type)
                .param("childEvent", branchEvent)
                .param("roleLevel", roleLevel)
                .param("imei", EfunLocalUtil.getLocalImeiAddress(currActivity))
                .param("androidid", EfunLocalUtil.getLocalAndroidId(currActivity))
                .param("osVersion", EfunLocalUtil.getOsVersion())
                .param("phoneModel", EfunLocalUtil.getDeviceType())
                .param("advertising_id", GoogleAdUtil.getAdvertisingId(currActivity))
                .context(currActivity)
                .encrypt(false)
                .requestType(EfunHttpRequest.RequestType.get)
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    // All three callbacks are empty, so success, failure and cancellation look the
                    // same to the caller and nothing is retried.
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFailed(String errorMsg) {
                    }

                    @Override
                    public void onCancelled() {
                    }
                }).build().execute();

        }else {
            Log.e("efun", "\u5e7f\u544a\u4e0a\u62a5serverCode\u4e3a\u7a7a");
        }
    }
}
