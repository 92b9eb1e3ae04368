/*
 * Maps an area code to the fully qualified name of the setting implementation class: every listed
 * area maps to EfunSettingDefault, and anything else throws a RuntimeException.
 */
package com.talnora.interfaces.feature.setting;

import android.text.TextUtils;

public class EfunSettingConfig {
    private static final String TAG = "EfunSettingConfig";
    private static final String CLASS_PACKAGE_NAME = "com.talnora.interfaces.feature.setting.impl.";

    private static final String CLASS_NAME_EFUN_SETTING_DEFAULT = CLASS_PACKAGE_NAME + "EfunSettingDefault";

    /**
     * 根据地区返回设置实现类的类名，地区不支持时抛出异常
     */
    public static String getEfunExitClassName(String area) {
        // Null and empty areas both fail here, with a message different from the one for an
        // unlisted area.
        if (TextUtils.isEmpty(area))
            throw new RuntimeException("地区配置有误！！");

        // AE, HT, KR, JP and GB share the default class; an unlisted code such as "US" reaches
        // default and throws.
        switch (area) {
            case "AE":
            case "HT":
            case "KR":
            case "JP":
            case "GB":
                return CLASS_NAME_EFUN_SETTING_DEFAULT;
            default:
                throw new RuntimeException("配置有误！！");
        }
    }

}
