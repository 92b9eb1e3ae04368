/*
 * Maps each LoginType to the fully qualified name of its implementation class in the impl package,
 * for the factory to load by reflection. A null or unmapped type is logged and raised as a
 * RuntimeException, so a bad market configuration fails at once.
 */
package com.talnora.interfaces.feature.login;

import com.talnora.core.tools.EfunLogUtil;

public class LoginConfig{
    private final static String TAG = LoginConfig.class.getSimpleName();
    /**
     * 反射获取类对象 的路径
     */
    private final static String CLASS_PACKAGE_NAME = "com.talnora.interfaces.feature.login.impl.";
    private final static String CLASS_NAME_LOGIN_KR = CLASS_PACKAGE_NAME + "EfunLoginKR";
    /**
     * HT maps to the class with the TW suffix, the only constant whose class name differs from its
     * own name.
     */
    private final static String CLASS_NAME_LOGIN_TW = CLASS_PACKAGE_NAME + "EfunLoginTW";
    private final static String CLASS_NAME_LOGIN_JP = CLASS_PACKAGE_NAME + "EfunLoginJP";
    private final static String CLASS_NAME_LOGIN_AE = CLASS_PACKAGE_NAME + "EfunLoginAE";
    private final static String CLASS_NAME_LOGIN_GB = CLASS_PACKAGE_NAME + "EfunLoginGB";

    public static String getLoginClassName(EfunLoginFactory.LoginType loginType) {

        // Null here means the factory found no match for the configured market code.
        if (loginType == null){
            EfunLogUtil.logE(TAG + ":LoginType 没有初始化！！！");
            throw new RuntimeException("配置有误！！");
        }

        switch (loginType) {
            case AE:
                return CLASS_NAME_LOGIN_AE;
            case HT:
                return CLASS_NAME_LOGIN_TW;
            case JP:
                return CLASS_NAME_LOGIN_JP;
            case KR:
                return CLASS_NAME_LOGIN_KR;
            case GB:
                return CLASS_NAME_LOGIN_GB;
            // None of the five current constants reaches this branch. A new constant added without
            // a case here would throw.
            default:
                throw new RuntimeException("配置有误！！");
        }
    }
}
