/*
 * Static helpers that supply the device type and read a referrer saved in private preferences.
 */
package com.talnora.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnora.core.tools.EfunLocalUtil;

public class LoginUtils {

    private static final String PREFS_NAME = "Efun.db";
    private static final String REFERRER_KEY = "ADS_EFUN_REFERRER";

    public static String getDeviceType() {
        return EfunLocalUtil.getDeviceType();
    }

    /**
     * Only reads and leaves the stored entry in place. A stored referrer wins over the argument,
     * which is just the fallback, and a null fallback becomes an empty string, so nothing null
     * comes back when no value is stored.
     */
    public static String takeReferrer(Context context, String referrer) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (referrer == null) {
            referrer = "";
        }
        return sharedPreferences.getString(REFERRER_KEY, referrer);
    }
}
