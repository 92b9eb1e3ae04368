/*
 * Maps each PlatformType to the fully qualified name of its implementation class in the impl
 * package. For example, KR gives com.talnora.interfaces.feature.platform.impl.EfunPlatformKR,
 * which the factory then instantiates.
 */
package com.talnora.interfaces.feature.platform;

import com.talnora.core.tools.EfunLogUtil;

public class PlatformConfig {

    private static final String TAG = "PlatformConfig";

    private static final String CLASS_PACKAGE_NAME = "com.talnora.interfaces.feature.platform.impl.";

    private static final String CLASS_NAME_PLATFORM_AE = CLASS_PACKAGE_NAME + "EfunPlatformAE";
    private static final String CLASS_NAME_PLATFORM_TW = CLASS_PACKAGE_NAME + "EfunPlatformTW";
    private static final String CLASS_NAME_PLATFORM_KR = CLASS_PACKAGE_NAME + "EfunPlatformKR";   //韩国
    private static final String CLASS_NAME_PLATFORM_GB = CLASS_PACKAGE_NAME + "EfunPlatformGB";
    private static final String CLASS_NAME_PLATFORM_JP = CLASS_PACKAGE_NAME + "EfunPlatformJP";   //日本

    public static String getPlatformClassName(EfunPlatformFactroy.PlatformType type){
        // A null type means the factory found no region for the market code. The error is logged,
        // and a RuntimeException stops creation of the implementation.
        if(type == null){
            EfunLogUtil.logE(TAG+":platformType 没有初始化！！！");
            throw new RuntimeException("配置有误！！");
        }
        switch (type){
            case AE:
                return  CLASS_NAME_PLATFORM_AE;
            case TW:
                return  CLASS_NAME_PLATFORM_TW;
            case KR:
                return  CLASS_NAME_PLATFORM_KR;
            case GB:
                return  CLASS_NAME_PLATFORM_GB;
            case JP:
                return  CLASS_NAME_PLATFORM_JP;
            // Each current enum constant has its own case, so this branch is reached only by a
            // constant added without one.
            default:
                throw new RuntimeException("配置有误！！");
        }
    }
}
