/*
 * Maps a web page type to its implementation class name under the impl package, e.g. KR to
 * com.talnora.interfaces.feature.web.impl.EfunWebPageKr.
 */
package com.talnora.interfaces.feature.web;

import com.talnora.core.tools.EfunLogUtil;

/**
 * Maps each web page type to the implementation class name that the factory loads by reflection.
 */
public class WebPageConfig {

    private final static String TAG = WebPageConfig.class.getSimpleName();

    private final static String CLASS_PACKAGE_NAME = "com.talnora.interfaces.feature.web.impl.";
    //NOTE:WebPage 默认类名
    private final static String CLASS_NAME_DEFAULT = CLASS_PACKAGE_NAME + "EfunWebPageDefault";
    //NOTE:WebPage 韩国类名
    private final static String CLASS_NAME_KR = CLASS_PACKAGE_NAME + "EfunWebPageKr";

    public static String getWebPageClassName(EfunWebPageFactory.WebPageType webPageType) {
        // A null type, which EfunWebPageFactory leaves for unlisted market codes, is logged and
        // turned into a RuntimeException.
        if (webPageType == null) {
            EfunLogUtil.logE(TAG + ":WebPageType 没有初始化！！！");
            throw new RuntimeException("配置有误！！");
        }
        switch (webPageType) {
            case DEFAULT:
                return CLASS_NAME_DEFAULT;
            case KR:
                return CLASS_NAME_KR;
            // No current WebPageType constant reaches this branch; a new constant without a case
            // would.
            default:
                throw new RuntimeException("配置有误！！");
        }
    }
}
