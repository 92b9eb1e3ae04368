/*
 * Contract for friend invitations, each call taking an EfunInvitationEntity. It covers a general
 * invite, an authorization step, and two friend-list fetches for playing and invitable friends. It
 * also covers invitations by friend type or to chosen friends, and it inherits the ILifeCircle
 * hooks.
 */
package com.talnora.interfaces.feature.invite;

import android.app.Activity;

import com.talnora.interfaces.common.ILifeCircle;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;

/**
 * 好友邀请接口
 */
public interface IEfunInvite extends ILifeCircle {

    void invite(Activity activity, EfunInvitationEntity entity);

    /** 授权并获取用户资料 */
    void authorizeLogin(Activity activity, EfunInvitationEntity entity);

    /** 获取在玩同一游戏的好友 */
    void fetchPlayingFriends(Activity activity, EfunInvitationEntity entity);

    /** 获取可邀请的好友 */
    void fetchInvitableFriends(Activity activity, EfunInvitationEntity entity);

    /** 按好友类型发送游戏邀请 */
    void inviteFriends(Activity activity, EfunInvitationEntity entity);

    /** 向指定好友发送游戏邀请 */
    void inviteTargetFriends(Activity activity, EfunInvitationEntity entity);
}
