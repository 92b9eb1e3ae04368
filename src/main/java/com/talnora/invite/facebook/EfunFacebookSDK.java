/*
 * Groups the callback interfaces for Facebook profile lookup, friend-list paging and game invites;
 * invites can also end in cancel.
 */
package com.talnora.invite.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Facebook 社交功能的回调定义
 */
public class EfunFacebookSDK {

    public interface GetUserProfileCallback {
        void onSuccess(UserMessage user);

        void onError();
    }

    public interface GetPlayingFriendsCallback {
        void onError();

        /**
         * pageNext and pagePrevious are "" when the response has no further page in that
         * direction.
         */
        void onSuccess(JSONArray friends, JSONObject cursors, String pageNext, String pagePrevious);
    }

    public interface SendInviteIdCallback {
        void onCancel();

        void onError(String error);

        void onSuccess(String requestId, List<String> inviteIds);
    }
}
