package com.talnora.interfaces.feature.induce;

import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;

public class InduceConfig {

    private final static String TAG = InduceConfig.class.getSimpleName();

    private final static String CLASS_PACKAGE_NAME = "com.talnora.interfaces.feature.induce.impl.";
    //NOTE:诱导储值 台湾类名
    private final static String CLASS_NAME_INDUCE_TW = CLASS_PACKAGE_NAME + "EfunInduceTW";

    /**
     * Only the "HT" market has an induce class. An empty or null market, or any other code,
     * throws.
     */
    public static String getInduceClassName(String market) {
        if (TextUtils.isEmpty(market)) {
            EfunLogUtil.logE(TAG + ":market 没有初始化！！！");
            throw new RuntimeException("配置有误！！");
        }
        String induceClassName;
        switch (market) {
            case "HT":
                induceClassName = CLASS_NAME_INDUCE_TW;
                break;

            default:
                throw new RuntimeException("配置有误！！");
        }
        return induceClassName;
    }
}
