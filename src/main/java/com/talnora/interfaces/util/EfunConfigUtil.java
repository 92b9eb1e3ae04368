/*
 * Each getter looks up one named string resource through EfunResourceUtil at call time, with
 * nothing cached. Switches go through isOn, and text values return either a default or the raw
 * string. The pay, web page and analytics code call these on each request.
 */
package com.talnora.interfaces.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.google.utils.EfunFileProviderHelper;

/**
 * SDK 打包配置：市场代码、各功能开关与渠道值，取自字符串资源（见 res/values/strings_core.xml）。
 * 开关值 "true"、"Y" 或 "YES"（不分大小写）为开启，缺省为关闭。
 */
public class EfunConfigUtil {

    /**
     * 台湾市场
     */
    private static final String DEFAULT_MARKET_CODE = "HT";

    /**
     * The value is trimmed before comparison, so " Yes " is on, while "1", "on" or "" are off.
     */
    private static boolean isOn(Context context, String name) {
        String value = EfunResourceUtil.findStringByName(context, name).trim();
        return "true".equalsIgnoreCase(value) || "Y".equalsIgnoreCase(value) || "YES".equalsIgnoreCase(value);
    }

    public static String getMarketCodeConfig(Context context) {
        String marketCode = EfunResourceUtil.findStringByName(context, "efunMarketCode").trim();
        // A blank or whitespace-only market code falls back to HT.
        return TextUtils.isEmpty(marketCode) ? DEFAULT_MARKET_CODE : marketCode;
    }

    public static boolean isFirebase(Context context) {
        return isOn(context, "efunIsFirebase");
    }

    public static boolean isAdjust(Context context) {
        return isOn(context, "efunIsAdjust");
    }

    public static boolean isFbEvent(Context context) {
        return isOn(context, "efunIsFbEvent");
    }

    public static boolean isFullApk(Context context) {
        return isOn(context, "efunIsFullApk");
    }

    public static boolean isOPPOApk(Context context) {
        return isOn(context, "efunIsOPPOApk");
    }

    /**
     * 违规版本：EFUN_VIOLATION 为 "YES"
     */
    public static boolean isViolation(Context context) {
        // Stricter than isOn: only "YES", in any letter case, counts, so "true" or "Y" leave it
        // off.
        return "YES".equalsIgnoreCase(EfunResourceUtil.findStringByName(context, "EFUN_VIOLATION").trim());
    }

    /**
     * 储值渠道，缺省为 "efun"
     */
    public static String getChannelPayFrom(Context context) {
        String payFrom = EfunResourceUtil.findStringByName(context, "efunChannelPayForm");
        // Unlike the market code, this value is not trimmed: "  " is not empty and is returned as
        // it is, and only "" gives efun.
        return TextUtils.isEmpty(payFrom) ? "efun" : payFrom;
    }

    public static boolean hasChannelAdverstingId(Context context) {
        return isOn(context, "efunHasChannelAdvertisingId");
    }

    public static String getChannelAdvertiser(Context context) {
        // Returned unchanged, with no default.
        return EfunResourceUtil.findStringByName(context, "efunChannelAdvertiser");
    }

    public static String getChannelPartner(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunChannelPartner");
    }

    /**
     * 本地文件的 Uri（7.0 及以上经 FileProvider）
     */
    public static Uri getContentUri(Context context, String path) {
        return EfunFileProviderHelper.getContentUri(context, path);
    }
}
