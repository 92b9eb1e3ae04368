/*
 * Stores the Facebook token for business in a private SharedPreferences file and reads it back.
 * Reading gives an empty string when nothing was saved, and saving turns null into an empty
 * string; apply writes asynchronously.
 */
package com.facebook.efun;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存 Facebook 的 token for business
 */
public class FbSp {
    private static final String FILE = "efun_fb_sp";
    private static final String KEY_TOKEN_FOR_BUSINESS = "token_for_business";

    public static String getTokenForBusiness(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return sp.getString(KEY_TOKEN_FOR_BUSINESS, "");
    }

    public static void saveTokenForBusiness(Context context, String token) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString(KEY_TOKEN_FOR_BUSINESS, token == null ? "" : token).apply();
    }
}
