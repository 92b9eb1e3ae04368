/*
 * The three friend filter values accepted when inviting friends: AppNonUsers, AppUsers and None.
 */
package com.talnora.sdk.entrance.constant;

/**
 * 邀请好友时的好友过滤类型
 */
public enum EfunInviteFilterType {
    AppNonUsers,
    AppUsers,
    None;
}
