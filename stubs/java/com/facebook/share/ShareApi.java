package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's direct (dialog-less) share API (no Facebook SDK is linked in
 * this build). A post needs a current access token holding "publish_actions"; an accepted post is
 * kept in {@link #POSTED} in the process and gets the id "userId_n". Nothing leaves the process.
 */
public final class ShareApi {

    public static final List<ShareContent> POSTED = Collections.synchronizedList(new ArrayList<ShareContent>());

    private ShareApi() {
    }

    public static void share(ShareContent shareContent, FacebookCallback<Sharer.Result> callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || !accessToken.getPermissions().contains("publish_actions")) {
            callback.onError(new FacebookException("publish_actions permission is required"));
            return;
        }
        POSTED.add(shareContent);
        callback.onSuccess(new Sharer.Result(accessToken.getUserId() + "_" + POSTED.size()));
    }
}
