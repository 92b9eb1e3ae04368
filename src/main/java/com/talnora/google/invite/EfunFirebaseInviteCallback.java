/*
 * Callback that receives the result string of a successful Firebase invitation.
 */
package com.talnora.google.invite;

/**
 * firebase邀请结果回调
 */
public interface EfunFirebaseInviteCallback {

    void inviteSuccess(String result);
}
