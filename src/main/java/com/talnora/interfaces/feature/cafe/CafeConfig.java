/*
 * Resolves a market code to the fully qualified class name of the cafe implementation. Only KR is
 * accepted and maps to EfunCafeDefault; an empty or any other market is logged or rejected with a
 * RuntimeException.
 */
package com.talnora.interfaces.feature.cafe;

import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.feature.induce.InduceConfig;

public class CafeConfig {

    /**
     * The tag is taken from InduceConfig, so errors here are logged under that class's name.
     */
    private final static String TAG = InduceConfig.class.getSimpleName();

    private final static String CLASS_PACKAGE_NAME = "com.talnora.interfaces.feature.cafe.impl.";
    //NOTE:cafe 默认类名
    private final static String CLASS_NAME_CAFE_DEFAULT = CLASS_PACKAGE_NAME + "EfunCafeDefault";


    public static String getCafeClassName(String market) {
        if(TextUtils.isEmpty(market)){
            EfunLogUtil.logE(TAG + ":market 没有初始化！！！");
            throw new RuntimeException("配置有误！！");
        }
        String cafeClassName ;
        switch (market) {
            case "KR":
                cafeClassName = CLASS_NAME_CAFE_DEFAULT;
                break;

            default:
                throw new RuntimeException("配置有误！！");
        }
        return cafeClassName;
    }
}
