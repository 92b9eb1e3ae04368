/*
 * Builds parameter maps from a PlatformEntity and sends them as POST requests through RequestTask,
 * one for float-button data and one for member info. A success body is parsed with Gson and
 * passed, together with the caller's time value, to the one static CreateManagerCallback.
 * mCallback is read when the response arrives, not when the request is sent. A null entity sends
 * nothing and produces no callback.
 */
package com.meldaro.twplatform.manager;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.http.DomainHelper;
import com.meldaro.twplatform.http.RequestBean;
import com.meldaro.twplatform.http.RequestCallback;
import com.meldaro.twplatform.http.RequestTask;
import com.meldaro.twplatform.manager.bean.FloatingButtons;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.util.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CreateManager {
    /**
     * The one shared listener for both requests; replacing it redirects responses still in flight,
     * and while it is null, results are dropped unparsed.
     */
    private static CreateManagerCallback mCallback;

    public static void setmCallback(CreateManagerCallback mCallback) {
        CreateManager.mCallback = mCallback;
    }

    /**
     * The time argument is not sent to the server; it is handed back unchanged to floatButton so
     * the listener can match the reply.
     */
    public static void openFloatButton(Context context, PlatformEntity platformEntity, long time) {
        if (platformEntity == null)
            return;
        Map<String, String> params = new HashMap<>();
        params.put("flag", "platformButton");   // 默认参数
        params.put("gameCode", platformEntity.getGameCode());
        params.put("isNew", "1");       // 默认参数
        params.put("language", platformEntity.getLanguage());
        params.put("osVersion", EfunLocalUtil.getOsVersion());  // 当前系统版本
        params.put("packageVersion", Constants.PACKAGE_VERSION);    // 默认参数
        params.put("payFrom", platformEntity.getPayFrom());
        // This call has side effects: it stores the current uid as the previous one, restarts the
        // online-time counter and zeroes the stored total, so each openFloatButton call begins a
        // new count.
        params.put("plateFormOnline", OnlineTimeCounter.getPreviousOnlineTime(context, platformEntity.getUid()));     // 平台在线时长
        params.put("roleLevel", platformEntity.getEfunLevel());
        params.put("sign", platformEntity.getSign());
        params.put("timestamp", platformEntity.getTimestamp());
        params.put("userId", platformEntity.getUid());
        params.put("versionCode", EfunLocalUtil.getVersionName(context));

        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getGamePreferredUrl(context))
                .spareDomain(DomainHelper.getGameSpareUrl(context))
                .interfaceAddr(Constants.GAME_OPENFLOATBUTTON)
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (mCallback != null) {
                            // A JsonParseException thrown here reaches RequestTask, which turns it
                            // into onError instead of a crash.
                            FloatingButtons floatingButtons = GsonUtil.getGson().fromJson(response, FloatingButtons.class);
                            mCallback.floatButton(floatingButtons, time);
                        }
                    }

                    @Override
                    public void onError() {
                        if (mCallback != null)
                            mCallback.error(Constants.GAME_OPENFLOATBUTTON);
                    }
                }).build();

        // The two-argument newTask asks for encryption, and the empty-response fallback uses the
        // spare game domain set above.
        RequestTask.newTask(requestBean, RequestTask.RequestType.POST).execute();
    }

    public static void getMemberInfo(Context context, PlatformEntity platformEntity, long time) {
        if (platformEntity == null)
            return;
        Map<String, String> params = new HashMap<>();
        params.put("appPackageVersion", Constants.PACKAGE_VERSION);  //  默认值
        params.put("channel", "efun");  // 默认值
        params.put("crossdomain", "false");  // 默认值
        params.put("deviceType", "android"); // 默认值
        params.put("deviceinfo", EfunLocalUtil.getDeviceType());
        params.put("fromType", "sdk"); // 默认值
        params.put("gameCode", platformEntity.getGameCode());
        params.put("gamePackageVersion", EfunLocalUtil.getVersionName(context));
        params.put("language", EfunResConfiguration.getSDKLanguage(context));
        params.put("loginType", platformEntity.getLoginType());
        params.put("ltClient", formatDate());
        params.put("platform", Constants.PLATFORM); // 默认值
        params.put("roleId", platformEntity.getRoleId());
        params.put("screenHV", "H");
        params.put("serverCode", platformEntity.getServerCode());
        params.put("sign", platformEntity.getSign());
        params.put("timestamp", platformEntity.getTimestamp());
        params.put("uid", platformEntity.getUid());

        // Only a preferred domain is set here, so an empty response goes straight to onError with
        // no second attempt.
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(context))
                .interfaceAddr(Constants.MEMBERINFO)
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (mCallback != null) {
                            MemberInfo memberInfo = GsonUtil.getGson().fromJson(response, MemberInfo.class);
                            mCallback.memberInfo(memberInfo, time);
                        }
                    }

                    @Override
                    public void onError() {
                        if (mCallback != null)
                            mCallback.error(Constants.MEMBERINFO);
                    }
                }).build();

        RequestTask.newTask(requestBean, RequestTask.RequestType.POST).execute();
    }

    /**
     * Formats the current time in the device's default time zone and locale as a 19-character,
     * 24-hour timestamp; a new formatter is created on each call.
     */
    public static String formatDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }
}
