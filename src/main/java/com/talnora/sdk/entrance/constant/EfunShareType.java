/*
 * The ten share platform values, from Facebook through Google+.
 */
package com.talnora.sdk.entrance.constant;

/**
 * 分享平台类型
 */
public enum EfunShareType {
    /**
     * Each value's ordinal is fixed by declaration order.
     */
    EFUN_SHARE_FACEBOOK,
    EFUN_SHARE_TWITTER,
    EFUN_SHARE_LINE,
    EFUN_SHARE_WECHAT,
    EFUN_SHARE_VK,
    EFUN_SHARE_INSTAGRAM,
    EFUN_SHARE_WHATSAPP,
    EFUN_SHARE_MESSENGER,
    EFUN_SHARE_KAKAO,
    /** Google+ 分享（EfunShareGPlus） */
    EFUN_SHARE_GPLUS;
}
