/*
 * Turns a share type into the fully qualified name of its implementation class, which
 * EfunShareFactory then instantiates. Each name is the impl package prefix plus a class name, so
 * EFUN_SHARE_FACEBOOK gives com.talnora.interfaces.feature.share.impl.EfunShareFacebook. A null or
 * unknown type throws instead of returning a name.
 */
package com.talnora.interfaces.feature.share;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.sdk.entrance.constant.EfunShareType;

/**
 * Maps each share type to the implementation class name that the factory loads by reflection.
 */
public class ShareConfig {

    private final static String TAG = ShareConfig.class.getSimpleName();

    /**
     * The trailing dot is required, because each class name is appended to this prefix without a
     * separator.
     */
    private final static String CLASS_PACKAGE_NAME = "com.talnora.interfaces.feature.share.impl.";
    private final static String CLASS_NAME_FACEBOOK = CLASS_PACKAGE_NAME + "EfunShareFacebook";
    private final static String CLASS_NAME_TWITTER = CLASS_PACKAGE_NAME + "EfunShareTwitter";
    private final static String CLASS_NAME_MESSENGER = CLASS_PACKAGE_NAME + "EfunShareMessenger";
    private final static String CLASS_NAME_KAKAO = CLASS_PACKAGE_NAME + "EfunShareKakao";
    private final static String CLASS_NAME_GPLUS = CLASS_PACKAGE_NAME + "EfunShareGPlus";
    //NOTE:以下平台在当前包中没有实现类，工厂会抛出 Class not found
    private final static String CLASS_NAME_LINE = CLASS_PACKAGE_NAME + "EfunShareLine";
    private final static String CLASS_NAME_WECHAT = CLASS_PACKAGE_NAME + "EfunShareWechat";
    private final static String CLASS_NAME_VK = CLASS_PACKAGE_NAME + "EfunShareVK";
    private final static String CLASS_NAME_INSTAGRAM = CLASS_PACKAGE_NAME + "EfunShareInstagram";
    private final static String CLASS_NAME_WHATSAPP = CLASS_PACKAGE_NAME + "EfunShareWhatsapp";

    /**
     * 根据分享类型返回实现类名；类型为空时抛出异常
     */
    public static String getShareClassName(EfunShareType shareType) {
        // This check runs before the switch because switching on a null enum would throw a
        // NullPointerException; here the null is logged and turned into a RuntimeException.
        if (shareType == null) {
            EfunLogUtil.logE(TAG + ":EfunShareType 没有初始化！！！");
            throw new RuntimeException("配置有误！！");
        }
        // Adding a share type needs a case here and a class under the impl package; the returned
        // name is checked only when the factory creates the object.
        switch (shareType) {
            case EFUN_SHARE_FACEBOOK:
                return CLASS_NAME_FACEBOOK;
            case EFUN_SHARE_TWITTER:
                return CLASS_NAME_TWITTER;
            case EFUN_SHARE_MESSENGER:
                return CLASS_NAME_MESSENGER;
            case EFUN_SHARE_KAKAO:
                return CLASS_NAME_KAKAO;
            case EFUN_SHARE_GPLUS:
                return CLASS_NAME_GPLUS;
            case EFUN_SHARE_LINE:
                return CLASS_NAME_LINE;
            case EFUN_SHARE_WECHAT:
                return CLASS_NAME_WECHAT;
            case EFUN_SHARE_VK:
                return CLASS_NAME_VK;
            case EFUN_SHARE_INSTAGRAM:
                return CLASS_NAME_INSTAGRAM;
            case EFUN_SHARE_WHATSAPP:
                return CLASS_NAME_WHATSAPP;
            // Reached by any enum constant that has no case above.
            default:
                throw new RuntimeException("配置有误！！");
        }
    }
}
