/*
 * Static helpers over one private SharedPreferences file that store two strings: a dispatcher
 * class name and the Firebase token.
 */
package com.talnora.google.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * push本地存储：消息解析类名和firebase token
 */
public class PushSPUtil {

    private static final String SP_NAME = "efun_push";
    private static final String KEY_DISPATHER_CLASS_NAME = "dispather_class_name";
    private static final String KEY_TOKEN = "firebase_token";

    /**
     * Opens the preferences file by name on every call. Both getters return an empty string when
     * nothing has been saved yet.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getDispatherClassName(Context context) {
        return getSp(context).getString(KEY_DISPATHER_CLASS_NAME, "");
    }

    public static void saveDispatherClassName(Context context, String className) {
        // apply() writes to disk asynchronously; a read right after a save sees the new value in
        // memory even before the disk write finishes.
        getSp(context).edit().putString(KEY_DISPATHER_CLASS_NAME, className).apply();
    }

    public static String getToken(Context context) {
        return getSp(context).getString(KEY_TOKEN, "");
    }

    public static void saveToken(Context context, String token) {
        getSp(context).edit().putString(KEY_TOKEN, token).apply();
    }
}
