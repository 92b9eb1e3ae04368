/*
 * Maps a PushType to the fully qualified class name of its push implementation; only DEFAULT is
 * mapped, to EfunPushDefault.
 */
package com.talnora.interfaces.feature.push;

import com.talnora.core.tools.EfunLogUtil;

public class PushConfig {

    private static final String TAG = "PushConfig";

    private static final String CLASS_PACKAGE_NAME = "com.talnora.interfaces.feature.push.impl.";

    private static final String CLASS_NAME_DEFAULT = "com.talnora.interfaces.feature.push.impl.EfunPushDefault";

    public static String getPushClassName(EfunPushFactory.PushType pushType) {
        // A null type, like any type other than DEFAULT, throws a RuntimeException, so a
        // misconfigured type fails at lookup.
        if (pushType == null) {
            EfunLogUtil.logE(TAG + ":PushType 没有初始化！！！");
            throw new RuntimeException("配置有误！！");
        }
        switch (pushType) {
            case DEFAULT:
                return CLASS_NAME_DEFAULT;
            default:
                throw new RuntimeException("配置有误！！");
        }
    }
}
