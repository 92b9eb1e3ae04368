/*
 * Resolves an ads-wall type to the fully qualified name of the implementation class that the
 * factory then creates by name.
 */
package com.talnora.interfaces.feature.adswall;

import com.talnora.core.tools.EfunLogUtil;

public class AdsWallConfig {

    private final static String TAG = AdsWallConfig.class.getSimpleName();

    private final static String CLASS_PACKAGE_NAME = "com.talnora.interfaces.feature.adswall.impl.";
    //NOTE:AdsWall 默认类名
    private final static String CLASS_NAME_DEFAULT = CLASS_PACKAGE_NAME + "EfunAdsWallDefault";
    //NOTE:AdsWall 韩国类名
    private final static String CLASS_NAME_KR = CLASS_PACKAGE_NAME + "EfunAdsWallKR";
    //NOTE:AdsWall 日本类名
    private final static String CLASS_NAME_JP = CLASS_PACKAGE_NAME + "EfunAdsWallJP";
    //NOTE:AdsWall 英国类名
    private final static String CLASS_NAME_GB = CLASS_PACKAGE_NAME + "EfunAdsWallGB";

    public static String getAdsWallClassName(EfunAdsWallFactory.AdsWallType adsWallType){
        // A null type reaches here when the factory matched no market code; it is logged and
        // rejected before any class name is chosen.
        if(adsWallType==null){
            EfunLogUtil.logE(TAG+":AdsWallType 没有初始化！！！");
            throw new RuntimeException("配置有误！！");
        }
        String adsWallClassName=CLASS_NAME_DEFAULT;
        switch (adsWallType){
            // DEFUALT, KR and JP have no body and fall through to the GB branch, so every type
            // resolves to the default class, e.g. JP gives impl.EfunAdsWallDefault.
            case DEFUALT:



            case KR:


            case JP:


            case GB:
                adsWallClassName=CLASS_NAME_DEFAULT;
                break;
            // Reached only by an enum constant that has no case here.
            default:
                throw new RuntimeException("配置有误！！");
        }
        return adsWallClassName;
    }

}
