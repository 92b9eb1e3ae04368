package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnora.core.tools.EfunLogUtil;

import java.util.Map;

/**
 * 简单的本地存储：file 参数就是 SharedPreferences 的名称（如 "Efun.db"、"twpf.db"）。
 * context 为空、键不存在或类型不符时返回默认值（""、0、false），不抛异常。
 */
public class EfunDatabase {

    private static final String TAG = "EfunDatabase";

    private static SharedPreferences getPreferences(Context context, String file) {
        if (context == null || file == null) {
            return null;
        }
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void saveSimpleInfo(Context context, String file, String key, String value) {
        SharedPreferences sp = getPreferences(context, file);
        if (sp == null || key == null) {
            return;
        }
        sp.edit().putString(key, value).commit();
    }

    public static void saveSimpleInfo(Context context, String file, String key, boolean value) {
        SharedPreferences sp = getPreferences(context, file);
        if (sp == null || key == null) {
            return;
        }
        sp.edit().putBoolean(key, value).commit();
    }

    public static void saveSimpleInfo(Context context, String file, String key, long value) {
        SharedPreferences sp = getPreferences(context, file);
        if (sp == null || key == null) {
            return;
        }
        sp.edit().putLong(key, value).commit();
    }

    public static void saveSimpleInteger(Context context, String file, String key, int value) {
        SharedPreferences sp = getPreferences(context, file);
        if (sp == null || key == null) {
            return;
        }
        sp.edit().putInt(key, value).commit();
    }

    private static Object getValue(Context context, String file, String key) {
        SharedPreferences sp = getPreferences(context, file);
        if (sp == null || key == null) {
            return null;
        }
        try {
            Map<String, ?> all = sp.getAll();
            return all == null ? null : all.get(key);
        } catch (Exception e) {
            EfunLogUtil.logE(TAG, "read " + key + " failed", e);
            return null;
        }
    }

    public static String getSimpleString(Context context, String file, String key) {
        Object value = getValue(context, file, key);
        return value instanceof String ? (String) value : "";
    }

    public static long getSimpleLong(Context context, String file, String key) {
        Object value = getValue(context, file, key);
        return value instanceof Long || value instanceof Integer ? ((Number) value).longValue() : 0L;
    }

    public static boolean getSimpleBoolean(Context context, String file, String key) {
        return getSimpleBoolean(context, file, key, false);
    }

    public static boolean getSimpleBoolean(Context context, String file, String key, boolean defValue) {
        Object value = getValue(context, file, key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    /**
     * 整数以文本返回（调用方自行解析）；不存在时为 ""。
     */
    public static String getSimpleInteger(Context context, String file, String key) {
        Object value = getValue(context, file, key);
        return value instanceof Integer || value instanceof Long ? String.valueOf(value) : "";
    }
}
