/*
 * Connects the invite interface to a Facebook SDK wrapper, whose singleton EfunFacebookSDKApi does
 * the real work. Most operations take the callback from the request entity, call the wrapper, and
 * turn the wrapper's callback into a Bundle whose "TYPE_STATE" is STATE_SUCCESS, STATE_FAILED or
 * STATE_CANCEL, with extra keys for result data. The legacy invite and the invitable-friends
 * lookup never reach the wrapper and only report failure. The two lifecycle hooks run the base
 * class handling first, then pass the same arguments to the wrapper.
 */
package com.talnora.interfaces.feature.invite.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.invite.IEfunInvite;
import com.talnora.interfaces.feature.invite.util.EfunSocialHelper;
import com.talnora.invite.facebook.EfunFacebookSDK;
import com.talnora.invite.facebook.EfunFacebookSDKApi;
import com.talnora.invite.facebook.UserMessage;
import com.talnora.sdk.callback.EfunInviteCallBack;
import com.talnora.sdk.entrance.constant.EfunInviteFilterType;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;
import com.talnora.sdk.entrance.entity.EfunSocialUserInfo;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc：Facebook邀请相关类
 */

public class EfunInviteFacebook extends EfunBaseProduct implements IEfunInvite {

    /**
     * Log tag prefixed to the missing-callback messages in the methods below.
     */
    private static String TAG = EfunInviteFacebook.class.getSimpleName();
    @Override
    @Deprecated
    public void invite(Activity activity, EfunInvitationEntity entity) {
        // Legacy UI invite: it never calls the SDK, and it answers failure only when both the
        // entity and its callback exist.
        EfunLogUtil.logE("SDK 界面的Facebook邀请功能已不可用");
        if (entity != null && entity.getEfunInviteCallBack() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("TYPE_STATE",
                    "STATE_FAILED");
            entity.getEfunInviteCallBack().onResult(bundle);
        }
    }

    @Override
    public void authorizeLogin(final Activity activity, final EfunInvitationEntity entity) {

        // The entity must not be null, because only its callback is checked. With no callback the
        // request is logged and dropped, since no result could be delivered.
        final EfunInviteCallBack inviteCallBack = entity.getEfunInviteCallBack();
        if (inviteCallBack == null){
            EfunLogUtil.logE(TAG, EfunInviteCallBack.class.getSimpleName() + "回调为空 ");
            return;
        }

        int iconWidth = entity.getIconWidth();
        int iconHeight = entity.getIconHeight();

        // The requested icon size goes to the profile request. The later success handler reads the
        // same size back from the entity, so the size set on the result always matches the
        // request.
        EfunFacebookSDKApi.getInstance().getUserProfile(activity, iconWidth, iconHeight, true,
                new EfunFacebookSDK.GetUserProfileCallback() {
                    @Override
                    public void onSuccess(UserMessage user) {

                        EfunSocialUserInfo socialUserInfo = new EfunSocialUserInfo();
                        socialUserInfo.setLoginType(user.getLoginType());
                        socialUserInfo.setDisplayUserName(user.getFBUserName());
                        socialUserInfo.setThirdId(user.getFBuid());
                        socialUserInfo.setGender(user.getGender());
                        // A null icon URI from the profile would throw here, before any result
                        // reaches the caller.
                        socialUserInfo.setIconUrl(user.getFBiconUri().toString());
                        socialUserInfo.setIconHeight(entity.getIconHeight());
                        socialUserInfo.setIconWidth(entity.getIconWidth());
                        Bundle bundle = new Bundle();
                        bundle.putString("TYPE_STATE",
                                "STATE_SUCCESS");
                        bundle.putParcelable("TYPE_AUTHORIZE_INFO",
                                socialUserInfo);
                        inviteCallBack.onResult(bundle);
                    }

                    @Override
                    public void onError() {
                        // Profile failures give no detail, so the caller only sees STATE_FAILED.
                        Bundle bundle = new Bundle();
                        bundle.putString("TYPE_STATE",
                                "STATE_FAILED");
                        inviteCallBack.onResult(bundle);
                    }
                });
    }

    @Override
    public void fetchPlayingFriends(final Activity activity, final EfunInvitationEntity entity) {
        final EfunInviteCallBack efunInviteCallBack = entity.getEfunInviteCallBack();

        if (efunInviteCallBack == null) {
            EfunLogUtil.logE(TAG, EfunInviteCallBack.class.getSimpleName() + "回调为空 ");
            return;
        }

        // The callback is built once so that both ways of fetching a page below share the same
        // result handling.
        EfunFacebookSDK.GetPlayingFriendsCallback getPlayingFriendsCallback =
                new EfunFacebookSDK.GetPlayingFriendsCallback() {
                    @Override
                    public void onError() {
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "TYPE_STATE",
                                "STATE_FAILED");
                        efunInviteCallBack.onResult(bundle);
                    }

                    @Override
                    public void onSuccess(JSONArray friends, JSONObject cursors, String pageNext, String
                            pagePrevious) {
                        //将返回的json好友列表数据封装成EfunSocialUserInfo对象,
                        // 不需要转换的话可通过实现该方法自行处理json数据
                        ArrayList<EfunSocialUserInfo> friendList = EfunSocialHelper.parseFriendList(
                                activity, friends);

                        // Only a null from the parser counts as failure. A non-null list, even an
                        // empty one, is reported as success with the page cursors.
                        if (friendList != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TYPE_STATE",
                                    "STATE_SUCCESS");
                            bundle.putParcelableArrayList("TYPE_FRIEND_LIST",
                                    friendList);
                            // The cursors may be null at either end. A caller can page through
                            // friends by putting TYPE_PAGE_NEXT back into the entity's page URL,
                            // which then takes the URL branch below.
                            bundle.putString("TYPE_PAGE_NEXT", pageNext);
                            bundle.putString("TYPE_PAGE_PREVIOUS", pagePrevious);
                            efunInviteCallBack.onResult(bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString(
                                    "TYPE_STATE",
                                    "STATE_FAILED");
                            efunInviteCallBack.onResult(bundle);
                        }
                    }
                };

        // A null or empty page URL fetches the first page, using the entity's limit. Otherwise
        // that URL is followed as given and the limit is not read.
        String pageUrl = entity.getPageUrl();
        if (TextUtils.isEmpty(pageUrl)) {
            int limit = entity.getLimit();
            EfunFacebookSDKApi.getInstance().fetchPlayingFriends(activity, limit,
                    getPlayingFriendsCallback);
        } else {
            EfunFacebookSDKApi.getInstance().fetchPlayingFriends(activity, pageUrl,
                    getPlayingFriendsCallback);
        }
    }

    @Override
    public void fetchInvitableFriends(Activity activity, EfunInvitationEntity entity) {
        // Like invite, this always answers failure when a callback exists and never calls the SDK.
        EfunLogUtil.logE("获取可邀请好友的功能已不可用");
        if (entity != null && entity.getEfunInviteCallBack() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(
                    "TYPE_STATE", "STATE_FAILED");
            entity.getEfunInviteCallBack().onResult(bundle);
        }
    }

    @Override
    public void inviteFriends(Activity activity, EfunInvitationEntity entity) {
        String requestTitle = entity.getInviteTitle();
        String requestMessage = entity.getInviteMessage();

        final EfunInviteCallBack efunInviteCallBack = entity.getEfunInviteCallBack();

        if (efunInviteCallBack == null) {
            EfunLogUtil.logE(TAG, EfunInviteCallBack.class.getSimpleName() + "回调为空 ");
            return;
        }

        // The filter type must not be null, because a switch on a null enum throws. APP_NON_USERS
        // is preset, so a constant not listed here keeps that default. None maps to null, meaning
        // no filter is passed.
        EfunInviteFilterType inviteFilterType = entity.getEfunInviteFilterType();
        GameRequestContent.Filters filters = GameRequestContent.Filters.APP_NON_USERS;
        switch (inviteFilterType) {
            case AppNonUsers:
                filters = GameRequestContent.Filters.APP_NON_USERS;
                break;
            case AppUsers:
                filters = GameRequestContent.Filters.APP_USERS;
                break;
            case None:
                filters = null;
                break;
        }

        EfunFacebookSDKApi.getInstance().inviteFriends(activity,
                filters,
                requestTitle,
                requestMessage,
                new EfunFacebookSDK.SendInviteIdCallback() {
                    @Override
                    public void onCancel() {
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "TYPE_STATE",
                                "STATE_CANCEL");
                        efunInviteCallBack.onResult(bundle);
                    }

                    @Override
                    public void onError(String error) {
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "TYPE_STATE",
                                "STATE_FAILED");
                        efunInviteCallBack.onResult(bundle);
                    }

                    @Override
                    public void onSuccess(String requestId, List<String> inviteIds) {
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "TYPE_STATE",
                                "STATE_SUCCESS");
                        // The request id from the dialog is returned next to the list of ids that
                        // were actually invited.
                        bundle.putString("TYPE_REQUESTID", requestId);
                        ArrayList<String> inviteIdList;
                        // putStringArrayList needs an ArrayList, so an ArrayList is reused as is
                        // and any other List is copied. A null id list would throw in addAll.
                        if (inviteIds instanceof ArrayList) {
                            inviteIdList = (ArrayList<String>) inviteIds;
                        } else {
                            inviteIdList = new ArrayList<>();
                            inviteIdList.addAll(inviteIds);
                        }
                        bundle.putStringArrayList("TYPE_ACTUAL_ID_LIST", inviteIdList);
                        efunInviteCallBack.onResult(bundle);
                    }
                }
        );
    }

    @Override
    public void inviteTargetFriends(Activity activity, EfunInvitationEntity entity) {

        // The given friend ids go straight to the wrapper without checks. The result mapping below
        // is the same as in inviteFriends: cancel, error, or success with the request id and
        // invited ids.
        List<String> firendsIds = entity.getFriendsIds();
        String requestTitle = entity.getInviteTitle();
        String requestMessage = entity.getInviteMessage();

        final EfunInviteCallBack efunInviteCallBack = entity.getEfunInviteCallBack();

        if (efunInviteCallBack == null) {
            EfunLogUtil.logE(TAG, EfunInviteCallBack.class.getSimpleName() + "回调为空 ");
            return;
        }

        EfunFacebookSDKApi.getInstance().inviteFriends(activity,
                firendsIds,
                requestTitle,
                requestMessage,
                new EfunFacebookSDK.SendInviteIdCallback() {
                    @Override
                    public void onCancel() {
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "TYPE_STATE",
                                "STATE_CANCEL");
                        efunInviteCallBack.onResult(bundle);
                    }

                    @Override
                    public void onError(String error) {
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "TYPE_STATE",
                                "STATE_FAILED");
                        efunInviteCallBack.onResult(bundle);
                    }

                    @Override
                    public void onSuccess(String requestId, List<String> inviteIds) {
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "TYPE_STATE",
                                "STATE_SUCCESS");
                        bundle.putString("TYPE_REQUESTID", requestId);
                        ArrayList<String> inviteIdList;
                        if (inviteIds instanceof ArrayList) {
                            inviteIdList = (ArrayList<String>) inviteIds;
                        } else {
                            inviteIdList = new ArrayList<>();
                            inviteIdList.addAll(inviteIds);
                        }
                        bundle.putStringArrayList("TYPE_ACTUAL_ID_LIST", inviteIdList);
                        efunInviteCallBack.onResult(bundle);
                    }
                }
        );
    }

    @Override
    public void onDestroy(Activity activity) {
        // Base cleanup runs before the wrapper releases its own state for this activity.
        super.onDestroy(activity);
        EfunFacebookSDKApi.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity results go to the base class first, then unchanged to the wrapper.
        super.onActivityResult(activity, requestCode, resultCode, data);
        EfunFacebookSDKApi.getInstance().onActivityResult(activity, requestCode, resultCode,
                data);
    }
}
