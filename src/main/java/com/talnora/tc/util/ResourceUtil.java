/*
 * Picks localized string and drawable resources by name, based on the configured SDK language.
 * Traditional Chinese and an unset language are the defaults and use the plain resource name. Any
 * other language first tries a name tagged with the lower-cased language code. When that lookup
 * comes back empty, it falls back to the plain name.
 */
package com.talnora.tc.util;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;

public class ResourceUtil {
    private static final String LANGUAGE_ZH_HK = "zh_HK";
    private static final String LANGUAGE_ZH_TW = "zh_TW";
    private static final String UNDERLINE = "_";

    public static boolean isTraditionalChinese(Context context) {
        String language = EfunResConfiguration.getSDKLanguage(context);
        return isTraditionalChinese(language);
    }

    /**
     * Matches "zh_HK" or "zh_TW" without regard to case. A null or empty language also counts as
     * traditional Chinese, so the later toLowerCase calls never see null.
     */
    private static boolean isTraditionalChinese(String language) {
        if (TextUtils.isEmpty(language)) {
            return true;
        }
        if (LANGUAGE_ZH_HK.equalsIgnoreCase(language) || LANGUAGE_ZH_TW.equalsIgnoreCase(language)) {
            return true;
        }
        return false;
    }

    // Looks up "<language>_<name>" first for non-traditional-Chinese languages, falling back to "<name>".
    public static String getString(Context context, String name) {
        String result = "";
        if (context == null) {
            return result;
        }
        if (TextUtils.isEmpty(name)) {
            return result;
        }
        String configLanguage = EfunResConfiguration.getSDKLanguage(context);
        if (!isTraditionalChinese(configLanguage)) {
            // For language "en_US" and name "title", this looks up "en_us_title".
            String otherName = configLanguage.toLowerCase() + UNDERLINE + name;
            result = EfunResourceUtil.findStringByName(context, otherName);
        }
        if (TextUtils.isEmpty(result)) {
            result = EfunResourceUtil.findStringByName(context, name);
        }
        return result;
    }

    // Looks up "<name>_<language>" first for non-traditional-Chinese languages, falling back to "<name>".
    public static int getDrawableId(Context context, String name) {
        int id = 0;
        if (context == null) {
            return id;
        }
        if (TextUtils.isEmpty(name)) {
            return id;
        }
        String configLanguage = EfunResConfiguration.getSDKLanguage(context);
        if (!isTraditionalChinese(configLanguage)) {
            // Tags the name with a suffix, so name "logo" with language "en_US" becomes
            // "logo_en_us".
            String otherName = name + "_" + configLanguage.toLowerCase();
            id = EfunResourceUtil.findDrawableIdByName(context, otherName);
        }
        // An id of 0 means the language-specific drawable was not found, so the plain name is
        // tried.
        if (id == 0) {
            id = EfunResourceUtil.findDrawableIdByName(context, name);
        }
        return id;
    }
}
