package com.talnora.sdk.entrance.constant;

/**
 * 邀请实体的类型（对应 EfunInvitationEntity 的四个获取方法）
 */
public enum EfunInvitationType {
    /** 邀请 */
    INVITE,
    /** 授权登录 */
    AUTHORIZE_LOGIN,
    /** 获取好友列表 */
    FETCH_FRIENDS,
    /** 邀请好友 */
    INVITE_FRIENDS;
}
