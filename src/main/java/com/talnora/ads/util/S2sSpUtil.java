/*
 * Keeps the ads module's persistent state as key/value pairs in the local database named Efun.db,
 * read and written through EfunDatabase. It holds boolean run flags for init and GA, a run-once
 * marker, stored success codes for init and GA, and string settings for channel, referrer, region,
 * advertiser and partner, whose getters return the caller's default when the stored value is null
 * or empty. The success getters also read a legacy code key and copy it into the new key on first
 * use. All access goes through four private helpers that lock the class object, so calls from
 * different threads in this process are serialized.
 */
package com.talnora.ads.util;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;

/**
 * @描述: 数据存储类(本地数据库存储)
 */

public class S2sSpUtil
{

    /**
     * 渠道标识key
     */
    private static final String ADS_EFUN_SOURCE = "ADS_EFUN_SOURCE";
    /**
     * 是否请求过init的key
     */
    private static final String ADS_INIT_RUNED = "s2s_init";
    /**
     * 是否请求成功的key
     */
    private static final String ADS_INIT_SUCCESS = "s2s_init_success";
    /**
     * 广告伙伴key
     */
    private static final String ADS_PARTNER_NAME = "ADS_PARTNER_NAME";
    /**
     * 广告主key
     */
    private static final String ADS_ADVERTISERS_NAME = "ADS_ADVERTISERS_NAME";
    /**
     * 渠道信息key
     */
    private static final String ADS_EFUN_REFERRER = "ADS_EFUN_REFERRER";
    /**
     * 平台信息key
     */
    private static final String ADS_EFUN_REGION = "ADS_EFUN_REGION";
    /**
     * 是否请求过ga的key
     */
    private static final String ADS_GA_RUNNED = "s2s_ga";
    /**
     * 是否请求成功的key
     */
    private static final String ADS_GA_SUCCESS = "s2s_ga_success";
    /**
     * 只请求一次的标记
     */
    private static final String ADS_ONLYONCE_KEY = "ADS_ONLYONCE_KEY";
    /**
     * 旧版本存储的请求成功标记
     */
    private static final String ADS_EFUN_RESPONE_CODE = "ADS_EFUN_RESPONE_CODE";

    /**
     * Only writes a fixed version line to the debug log.
     */
    public static void adsCurrentVersion()
    {
        EfunLogUtil.logD("efunlog","ads version 2.8");
    }

    // =========================进程只被执行一次的广告参数请求===========================================
    public static boolean getS2sInitState(Context context)
    {
        // Reads the boolean under the init run key; the result for a key never saved comes from
        // EfunDatabase.
        return getBooleanValue(context, ADS_INIT_RUNED);
    }

    public static void setS2sInitState(Context context, boolean state)
    {
        setBooleanValue(context, ADS_INIT_RUNED, state);
    }

    public static boolean getS2sGaState(Context context)
    {
        return getBooleanValue(context, ADS_GA_RUNNED);
    }

    public static void setS2sGaState(Context context, boolean state)
    {
        setBooleanValue(context, ADS_GA_RUNNED, state);
    }

    public static void setAdsOnlyFlagState(Context context)
    {
        // Always stores the same fixed marker; the getter only checks that some non-empty value is
        // present.
        setStringValue(context, ADS_ONLYONCE_KEY, "run_once");
    }

    public static boolean getAdsOnlyFlagState(Context context)
    {
        String state = getStringValue(context, ADS_ONLYONCE_KEY);
        // Null and empty both mean the marker was never set, so the result is false.
        if (state == null || "".equals(state))
        {
            return false;
        }
        return true;
    }

    // ==============================广告请求成功后存储数据===============================================
    public static void setS2sInitSuccess(Context context, String resultCode)
    {
        // The code is stored as given; an empty code counts as unset in getS2sInitSuccessState.
        setStringValue(context, ADS_INIT_SUCCESS, resultCode);
    }

    public static boolean getS2sInitSuccessState(Context context)
    {
        String code = getStringValue(context, ADS_INIT_SUCCESS);
        if (code == null || "".equals(code))
        {
            // Legacy fallback: when the new key is unset, a non-empty value under the old
            // response-code key is copied into it and counts as success; for example, a legacy
            // code present with the init key empty gives true now and a direct hit on the new key
            // on the next call.
            String oldVersionCode = S2sSpUtil.getStringValue(context, ADS_EFUN_RESPONE_CODE);
            if (oldVersionCode != null && !"".equals(oldVersionCode))
            {
                S2sSpUtil.setS2sInitSuccess(context, oldVersionCode);
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    public static void setS2sGaSuccess(Context context, String resultCode)
    {
        setStringValue(context, ADS_GA_SUCCESS, resultCode);
    }

    public static boolean getS2sGaSuccessState(Context context)
    {
        String code = getStringValue(context, ADS_GA_SUCCESS);
        if (code == null || "".equals(code))
        {
            // Uses the same legacy key as the init check, so one legacy value makes both init and
            // GA report success.
            String oldVersionCode = S2sSpUtil.getStringValue(context, ADS_EFUN_RESPONE_CODE);
            if (oldVersionCode != null && !"".equals(oldVersionCode))
            {
                S2sSpUtil.setS2sGaSuccess(context, oldVersionCode);
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    // =========================渠道参数数值存储===============================================
    public static void setEfunAdsThirdPlat(Context context, String efunAdsThirdPlat)
    {
        // Stored as given; getEfunAdsThirdPlat treats an empty value as unset.
        setStringValue(context, ADS_EFUN_SOURCE, efunAdsThirdPlat);
    }

    public static String getEfunAdsThirdPlat(Context context, String defaultValue)
    {
        String adsThirdPlat = getStringValue(context, ADS_EFUN_SOURCE);
        // AdsHttpRequest passes an empty default, so an unset channel stays empty there and
        // selects the launch statistics call.
        if (adsThirdPlat == null || "".equals(adsThirdPlat))
        {
            return defaultValue;
        }
        return adsThirdPlat;
    }

    public static void setReferrer(Context context, String ADS_EFUN_REFERRERs)
    {
        setStringValue(context, ADS_EFUN_REFERRER, ADS_EFUN_REFERRERs);
    }

    public static String getReferrer(Context context, String defaultValue)
    {
        String adsReferrer = getStringValue(context, ADS_EFUN_REFERRER);
        // Same null-or-empty rule as the other string getters: the caller's default is returned
        // instead.
        if (adsReferrer == null || "".equals(adsReferrer))
        {
            return defaultValue;
        }
        return adsReferrer;
    }

    public static void setRegion(Context context, String region)
    {
        setStringValue(context, ADS_EFUN_REGION, region);
    }

    public static String getRegion(Context context, String defalutRegion)
    {
        String region = getStringValue(context, ADS_EFUN_REGION);
        if (region == null || "".equals(region))
        {
            return defalutRegion;
        }
        return region;
    }

    // =========================广告伙伴数据存储===============================================
    public static void setAdvertisersName(Context context, String name)
    {
        setStringValue(context, ADS_ADVERTISERS_NAME, name);
    }

    public static String getAdvertisersName(Context context, String defaultName)
    {
        String name = getStringValue(context, ADS_ADVERTISERS_NAME);
        if (name == null || "".equals(name))
        {
            return defaultName;
        }
        return name;
    }

    public static void setPartnerName(Context context, String name)
    {
        setStringValue(context, ADS_PARTNER_NAME, name);
    }

    public static String getPartnerName(Context context, String defaultName)
    {
        String name = getStringValue(context, ADS_PARTNER_NAME);
        if (name == null || "".equals(name))
        {
            return defaultName;
        }
        return name;
    }


    /**
     * 保存boolean值到本地数据库。
     */
    private static void setBooleanValue(Context context, String key, boolean value)
    {
        // The lock is on the class object and shared by all four helpers, so a read never
        // interleaves with a write from another thread of this process.
        synchronized (S2sSpUtil.class)
        {
            // Booleans and strings go through the same saveSimpleInfo name and database; separate
            // keys keep them apart.
            EfunDatabase.saveSimpleInfo(context, "Efun.db", key, value);
        }
    }

    /**
     * 从本地数据库取boolean值。
     */
    private static boolean getBooleanValue(Context context, String key)
    {
        synchronized (S2sSpUtil.class)
        {
            // Reads back what setBooleanValue saved under the same key.
            return EfunDatabase.getSimpleBoolean(context, "Efun.db", key);
        }
    }

    /**
     * 保存String值到本地数据库。
     */
    private static void setStringValue(Context context, String key, String value)
    {
        synchronized (S2sSpUtil.class)
        {
            EfunDatabase.saveSimpleInfo(context, "Efun.db", key, value);
        }
    }

    /**
     * 从本地数据库取String值。
     */
    private static String getStringValue(Context context, String key)
    {
        synchronized (S2sSpUtil.class)
        {
            // Returns whatever EfunDatabase gives for the key; the public getters treat null and
            // empty alike.
            return EfunDatabase.getSimpleString(context, "Efun.db", key);
        }
    }
}
