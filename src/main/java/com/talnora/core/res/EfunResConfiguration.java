package com.talnora.core.res;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.interfaces.common.EfunDataCenter;

/**
 * SDK 配置：游戏代码、appKey、语言与各域名，取自字符串资源；
 * 另保存应用 Context、SDK 语言、用户 id 与 token。
 */
public class EfunResConfiguration {

    private static final String DB_FILE = "Efun.db";
    private static final String KEY_SDK_LANGUAGE = "EFUN_SDK_LANGUAGE";
    private static final String KEY_USER_ID = "EFUN_USER_ID";
    private static final String KEY_ACCESS_TOKEN = "EFUN_ACCESS_TOKEN";
    private static final String KEY_LOGIN_SERVER_RETURN_DATA = "EFUN_LOGIN_SERVER_RETURN_DATA";

    private static Context applicationContext;

    public static void setApplicationContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            applicationContext = app == null ? context : app;
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * 读取字符串资源；顺便记下应用 Context（还没有时）。
     */
    private static String findString(Context context, String name) {
        if (context == null) {
            context = applicationContext;
        } else if (applicationContext == null) {
            setApplicationContext(context);
        }
        return EfunResourceUtil.findStringByName(context, name);
    }

    public static String getGameCode(Context context) {
        return findString(context, "efunGameCode");
    }

    public static String getAppKey(Context context) {
        return findString(context, "efunAppKey");
    }

    public static String getAppPlatform(Context context) {
        return findString(context, "efunAppPlatform");
    }

    public static String getLoginPreferredUrl(Context context) {
        return findString(context, "efunLoginPreferredUrl");
    }

    public static String getLoginSpareUrl(Context context) {
        return findString(context, "efunLoginSpareUrl");
    }

    public static String getEfunPayPreferredUrl(Context context) {
        return findString(context, "efunPayPreferredUrl");
    }

    public static String getEfunPaySpareUrl(Context context) {
        return findString(context, "efunPaySpareUrl");
    }

    public static String getAdsPreferredUrl(Context context) {
        return findString(context, "efunAdsPreferredUrl");
    }

    public static String getAdsSpareUrl(Context context) {
        return findString(context, "efunAdsSpareUrl");
    }

    public static String getFBPreferredUrl(Context context) {
        return findString(context, "efunFbPreferredUrl");
    }

    public static String getFBSpareUrl(Context context) {
        return findString(context, "efunFbSpareUrl");
    }

    /**
     * Facebook app id
     */
    public static String getApplicationId(Context context) {
        return findString(context, "facebook_app_id");
    }

    public static String getGoogleAnalyticsTrackingId(Context context) {
        return findString(context, "efunGATrackingId");
    }

    /**
     * 设置 SDK 语言（xx_YY 形式），保存在 Efun.db，之后 getSDKLanguage 返回它。
     */
    public static void setSDKLanguage(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        if (context != null && applicationContext == null) {
            setApplicationContext(context);
        }
        EfunDatabase.saveSimpleInfo(context == null ? applicationContext : context, DB_FILE, KEY_SDK_LANGUAGE, language);
    }

    /**
     * SDK 语言，形如 zh_HK：设置过的值，否则字符串资源 efunLanguage。
     */
    public static String getSDKLanguage(Context context) {
        String stored = EfunDatabase.getSimpleString(context == null ? applicationContext : context, DB_FILE, KEY_SDK_LANGUAGE);
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        return findString(context, "efunLanguage");
    }

    /**
     * 与 getSDKLanguage 相同，用 "-" 连接（用作 Accept-Language），如 zh-HK。
     */
    public static String getNewSDKLanguage(Context context) {
        return getSDKLanguage(context).replace('_', '-');
    }

    public static String getLanguage(Context context) {
        return getSDKLanguage(context);
    }

    /**
     * 当前登录方式，没有时为 ""
     */
    public static String getLoginType(Context context) {
        String loginType = EfunDataCenter.getInstance().getUserInfo().getLoginType();
        return loginType == null ? "" : loginType;
    }

    public static void storeEfunUserId(Context context, String userId) {
        EfunDatabase.saveSimpleInfo(context, DB_FILE, KEY_USER_ID, userId);
    }

    public static void storeAccessToken(Context context, String accessToken) {
        EfunDatabase.saveSimpleInfo(context, DB_FILE, KEY_ACCESS_TOKEN, accessToken);
    }

    /**
     * 保存的登录返回数据（EfunDataCenter.setLoginInfo 写入），没有时为 ""
     */
    public static String getSDKLoginReturnData() {
        return EfunDatabase.getSimpleString(applicationContext, DB_FILE, KEY_LOGIN_SERVER_RETURN_DATA);
    }
}
