/*
 * Connects the game's social features to Facebook's Graph API and to the Facebook app. Profile and
 * friend-list calls each check for a current access token and send one asynchronous Graph GET
 * through graphGet. They turn the JSON body into a UserMessage or a friends page for the caller's
 * callback. Game invites build an Intent aimed at the Facebook app and start it for a result. The
 * callback waits in pendingInviteCallback until onActivityResult, matched by
 * REQUEST_CODE_GAME_REQUEST, takes it back and reports error, success or cancel, so the host
 * activity must forward its result.
 */
package com.talnora.invite.facebook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.ImageRequest;
import com.facebook.share.model.GameRequestContent;
import com.talnora.core.tools.ApkUtil;
import com.talnora.core.tools.EfunLogUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook 社交功能：用户资料与好友列表走 Graph API（GraphRequest），游戏邀请交给 Facebook APP。
 * 没有当前的 AccessToken 时所有调用都回调失败。
 */
public class EfunFacebookSDKApi {

    private static final String TAG = "EfunFacebookSDKApi";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String ACTION_GAME_REQUEST = "com.facebook.platform.PLATFORM_ACTIVITY";
    /**
     * Equals 64209 (0xface is 64206). onActivityResult ignores every other request code, so the
     * host activity must not use this value for anything else.
     */
    public static final int REQUEST_CODE_GAME_REQUEST = 0xface + 3;

    /**
     * Created lazily by getInstance and held in a static field, so the pending invite callback
     * outlives any single call.
     */
    private static EfunFacebookSDKApi instance;

    /**
     * Holds at most one waiting invite callback. A new invite replaces it, and onActivityResult or
     * onDestroy clears it.
     */
    private EfunFacebookSDK.SendInviteIdCallback pendingInviteCallback;

    private EfunFacebookSDKApi() {
    }

    public static EfunFacebookSDKApi getInstance() {
        if (instance == null) {
            instance = new EfunFacebookSDKApi();
        }
        return instance;
    }

    /**
     * Links graphGet to each caller: it receives the response body, or null when the Graph
     * response carried an error.
     */
    private interface GraphCallback {
        void onResult(JSONObject result);
    }

    /**
     * One Graph API request with the current token; the body, or null on an error, comes back on
     * the main thread.
     */
    private void graphGet(AccessToken accessToken, String graphPath, Bundle parameters, final GraphCallback callback) {
        GraphRequest request = GraphRequest.newGraphPathRequest(accessToken, graphPath, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // Every Graph error is logged and mapped to null, so callers need only one failure
                // check.
                if (response.getError() != null) {
                    EfunLogUtil.logE(TAG, "graph error:" + response.getError().getErrorMessage());
                    callback.onResult(null);
                } else {
                    callback.onResult(response.getJSONObject());
                }
            }
        });
        // The bundle carries the request fields such as fields and limit; it is set before
        // executeAsync sends the request.
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * @param needPicture 是否同时给出头像地址
     */
    public void getUserProfile(Activity activity, final int iconWidth, final int iconHeight, final boolean needPicture,
                               final EfunFacebookSDK.GetUserProfileCallback callback) {
        // The token is read at call time. Without a current Facebook session the callback fails at
        // once and no request is sent.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            EfunLogUtil.logE(TAG, "getUserProfile: no access token");
            callback.onError();
            return;
        }
        Bundle parameters = new Bundle();
        // Only these three fields are requested. optString turns an absent name or gender into ""
        // rather than failing.
        parameters.putString("fields", "id,name,gender");
        graphGet(accessToken, "me", parameters, new GraphCallback() {
            @Override
            public void onResult(JSONObject result) {
                // A body with no id counts as failure, because the id is needed both for the user
                // record and for the picture URI.
                if (result == null || TextUtils.isEmpty(result.optString("id"))) {
                    callback.onError();
                    return;
                }
                String id = result.optString("id");
                // The picture URI is built locally from the id and the requested size, with no
                // extra Graph call. With needPicture false the UserMessage carries null.
                Uri icon = needPicture ? ImageRequest.getProfilePictureUri(id, iconWidth, iconHeight) : null;
                // "fb" is stored as the login type of the returned user.
                callback.onSuccess(new UserMessage("fb", id, result.optString("name"), result.optString("gender"), icon));
            }
        });
    }

    public void fetchPlayingFriends(Activity activity, int limit, EfunFacebookSDK.GetPlayingFriendsCallback callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            EfunLogUtil.logE(TAG, "fetchPlayingFriends: no access token");
            callback.onError();
            return;
        }
        Bundle parameters = new Bundle();
        // picture is requested so each friend entry carries avatar data. limit caps the page size,
        // for example 25 gives at most 25 friends plus paging links.
        parameters.putString("fields", "id,name,gender,picture");
        parameters.putString("limit", String.valueOf(limit));
        fetchFriendsPage(accessToken, "me/friends", parameters, callback);
    }

    /**
     * @param pageUrl a paging URL from an earlier page (TYPE_PAGE_NEXT / TYPE_PAGE_PREVIOUS)
     */
    public void fetchPlayingFriends(Activity activity, String pageUrl, EfunFacebookSDK.GetPlayingFriendsCallback callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            EfunLogUtil.logE(TAG, "fetchPlayingFriends: no access token");
            callback.onError();
            return;
        }
        // Rebuilds a Graph request from a paging URL taken from an earlier page, so it reuses the
        // same token check and page handling.
        Uri uri = Uri.parse(pageUrl);
        // The path starts with the API version, e.g. /v3.2/me/friends.
        String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/(v[0-9.]+/)?", "");
        Bundle parameters = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            // access_token is skipped because the request already carries the current token. Every
            // other query item, such as limit or after, is copied as is.
            if (!"access_token".equals(name)) {
                parameters.putString(name, uri.getQueryParameter(name));
            }
        }
        fetchFriendsPage(accessToken, path, parameters, callback);
    }

    private void fetchFriendsPage(AccessToken accessToken, String graphPath, Bundle parameters,
                                  final EfunFacebookSDK.GetPlayingFriendsCallback callback) {
        graphGet(accessToken, graphPath, parameters, new GraphCallback() {
            @Override
            public void onResult(JSONObject result) {
                // A body without a data array is a failure; an empty array is still a success.
                if (result == null || result.optJSONArray("data") == null) {
                    callback.onError();
                    return;
                }
                // Missing paging yields null cursors and "" links. optString also gives "" for an
                // absent next or previous, which marks the last page in that direction.
                JSONObject paging = result.optJSONObject("paging");
                JSONObject cursors = paging == null ? null : paging.optJSONObject("cursors");
                String next = paging == null ? "" : paging.optString("next");
                String previous = paging == null ? "" : paging.optString("previous");
                callback.onSuccess(result.optJSONArray("data"), cursors, next, previous);
            }
        });
    }

    /**
     * 按好友类型发送游戏邀请；filters 为 null 时不限制对象
     */
    public void inviteFriends(Activity activity, GameRequestContent.Filters filters, String title, String message,
                              EfunFacebookSDK.SendInviteIdCallback callback) {
        // Shares gameRequestIntent and startGameRequest with the id-list overload. This overload
        // narrows recipients by filter rather than by ids.
        Intent intent = gameRequestIntent(title, message);
        if (filters != null) {
            // The filter travels as the enum constant's name.
            intent.putExtra("filters", filters.name());
        }
        startGameRequest(activity, intent, callback);
    }

    /**
     * 向指定好友发送游戏邀请
     */
    public void inviteFriends(Activity activity, List<String> friendsIds, String title, String message,
                              EfunFacebookSDK.SendInviteIdCallback callback) {
        Intent intent = gameRequestIntent(title, message);
        // A null list becomes an empty "to" list. The ids go into a new ArrayList because
        // putStringArrayListExtra takes that type.
        intent.putStringArrayListExtra("to", friendsIds == null ? new ArrayList<String>() : new ArrayList<>(friendsIds));
        startGameRequest(activity, intent, callback);
    }

    /**
     * Builds the common part of every invite Intent. It is pinned to the Facebook app package so
     * only that app receives the action.
     */
    private Intent gameRequestIntent(String title, String message) {
        Intent intent = new Intent(ACTION_GAME_REQUEST);
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.putExtra("action", "apprequests");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        return intent;
    }

    private void startGameRequest(Activity activity, Intent intent, EfunFacebookSDK.SendInviteIdCallback callback) {
        // Checks run in order: token, installed app, then launch. Each early failure reports a
        // message and leaves pendingInviteCallback untouched.
        if (AccessToken.getCurrentAccessToken() == null) {
            callback.onError("no access token");
            return;
        }
        if (!ApkUtil.isInstallApp(activity, FACEBOOK_PACKAGE)) {
            callback.onError("Facebook app is not installed");
            return;
        }
        // Stored before launching so the result can find it. It is cleared again if the launch
        // throws, so no callback waits for a result that never comes.
        pendingInviteCallback = callback;
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_GAME_REQUEST);
        } catch (ActivityNotFoundException e) {
            pendingInviteCallback = null;
            callback.onError("Facebook app can not send game requests");
        }
    }

    /**
     * Drops the waiting invite callback so nothing is reported after the host activity goes away.
     */
    public void onDestroy(Activity activity) {
        pendingInviteCallback = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored. So are results with no waiting callback,
        // for example after onDestroy or on a second delivery.
        if (requestCode != REQUEST_CODE_GAME_REQUEST || pendingInviteCallback == null) {
            return;
        }
        EfunFacebookSDK.SendInviteIdCallback callback = pendingInviteCallback;
        // Cleared before calling out, so a callback that starts a new invite keeps its own pending
        // callback.
        pendingInviteCallback = null;
        // An error extra wins over the result code. Success needs RESULT_OK and a non-empty
        // request id; everything else, including null data, counts as cancel.
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("error"))) {
            callback.onError(data.getStringExtra("error"));
        } else if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("request"))) {
            ArrayList<String> to = data.getStringArrayListExtra("to");
            // A missing "to" list is reported as an empty list, not null.
            callback.onSuccess(data.getStringExtra("request"), to == null ? new ArrayList<String>() : to);
        } else {
            callback.onCancel();
        }
    }
}
