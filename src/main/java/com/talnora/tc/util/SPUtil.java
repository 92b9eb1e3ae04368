/*
 * Thin typed wrappers over key-value storage in one shared simple-info database. Every setter and
 * getter first rejects an empty key or a null context. In that case setters do nothing, and
 * getters return a fixed default ("", 0L, false or 0) without touching storage.
 * TrackUtil.loginEvent reads and writes the same database directly, so keys used here share one
 * namespace with its per-user flags.
 */
package com.talnora.tc.util;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;

public class SPUtil {

    public static void save(Context context, String key, String value){
        if (TextUtils.isEmpty(key) || context == null)
            return;
        EfunDatabase.saveSimpleInfo(context, "Efun.db", key, value);
    }


    public static String get(Context context, String key){
        if (TextUtils.isEmpty(key) || context == null)
            return "";
        String result = EfunDatabase.getSimpleString(context, "Efun.db", key);
        // Turns a null or empty stored string into "", so callers never receive null.
        if (TextUtils.isEmpty(result))
            return "";
        return result;
    }

    public static void saveLong(Context context, String key, Long value){
        if (TextUtils.isEmpty(key) || context == null)
            return;
        // value must be non-null, since it is unboxed here after the guard has passed.
        EfunDatabase.saveSimpleInfo(context, "Efun.db", key, value.longValue());
    }


    public static Long getLong(Context context, String key){
        if (TextUtils.isEmpty(key) || context == null)
            return 0L;
        return EfunDatabase.getSimpleLong(context, "Efun.db", key);
    }

    public static void saveBooleen(Context context, String key, boolean value){
        if (TextUtils.isEmpty(key) || context == null)
            return;
        EfunDatabase.saveSimpleInfo(context, "Efun.db", key, value);
    }


    public static boolean getBooleen(Context context, String key){
        if (TextUtils.isEmpty(key) || context == null)
            return false;
        return EfunDatabase.getSimpleBoolean(context, "Efun.db", key);
    }

    public static void saveInteger(Context context,String key,int value){
        if (TextUtils.isEmpty(key) || context == null)
            return;
        EfunDatabase.saveSimpleInteger(context,"Efun.db",key,value);
    }

    public static int getInteger(Context context,String key){
        if (TextUtils.isEmpty(key) || context == null)
            return 0;
        int value=0;
        // Integers come back as text and are parsed here. Any text Integer.valueOf rejects, such
        // as "abc" or null, is logged and yields 0, which cannot be told apart from a stored zero.
        try {
            String resultString = EfunDatabase.getSimpleInteger(context, "Efun.db", key);
            value=Integer.valueOf(resultString);
        } catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }
}
