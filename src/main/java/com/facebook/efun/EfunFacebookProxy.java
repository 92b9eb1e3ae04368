/*
 * Wraps the Facebook SDK for the game: login and reading the logged-in user, a Graph request for
 * the business id, app event logging, and link or photo sharing. Each instance owns one
 * CallbackManager, and the host activity must forward onActivityResult to it so that login results
 * reach the callback fbLogin registers. Login results become User objects. The business-id request
 * also stores the token for business through FbSp. The static methods need no instance: event
 * logging initializes the SDK first when needed, and sharing hands the built content to
 * FbShareActivity.
 */
package com.facebook.efun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.talnora.core.tools.EfunLogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook 代理
 */
public class EfunFacebookProxy {

    private static final String TAG = "EfunFacebookProxy";

    // ===================== 登录 =====================

    /**
     * Google 登录的 requestCode，不属于 Facebook
     */
    private static final int GOOGLE_SIGN_IN_REQUEST_CODE = 9001;

    /**
     * Created after init has set up the SDK; fbLogin registers its callback against it, so login
     * results only arrive when onActivityResult is forwarded here.
     */
    private final CallbackManager mCallbackManager;

    public EfunFacebookProxy(Activity activity) {
        init(activity);
        mCallbackManager = CallbackManager.Factory.create();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results carrying the Google sign-in request code return early and never reach the
        // Facebook callbacks; every other code goes to the CallbackManager.
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            return;
        }
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only writes a debug log; nothing is released here.
     */
    public void onDestroy(Activity activity) {
        EfunLogUtil.logD(TAG, "onDestroy");
    }

    /**
     * Facebook 登录回调
     */
    public interface EfunFbLoginCallBack {
        /**
         * Gets the access token's user id and the current Profile name, or an empty name when no
         * Profile is loaded; both fbLogin and getMyProfile pass an empty gender.
         */
        void onSuccess(User user);

        /**
         * Gets the FacebookException message from fbLogin, or a fixed not-logged-in text from
         * getMyProfile.
         */
        void onError(String message);

        void onCancel();
    }

    /**
     * business id 回调
     */
    public interface EfunFbBusinessIdCallBack {
        void onSuccess(String businessId);

        /**
         * Called without detail when the Graph call fails, returns no JSON, or has no data entry;
         * only the first two cases are logged.
         */
        void onError();
    }

    /**
     * Facebook 用户
     */
    public static class User {
        /**
         * All three values are set once in the constructor and exposed only through getters.
         */
        private final String userId;
        private final String name;
        private final String gender;

        public User(String userId, String name, String gender) {
            this.userId = userId;
            this.name = name;
            this.gender = gender;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }
    }

    /**
     * Registers the callback on the shared LoginManager, then starts login asking only for
     * public_profile; the result arrives later through onActivityResult, not from this call.
     */
    public void fbLogin(Activity activity, final EfunFbLoginCallBack callBack) {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                Profile profile = Profile.getCurrentProfile();
                callBack.onSuccess(new User(token.getUserId(), profile == null ? "" : profile.getName(), ""));
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                callBack.onError(error.getMessage());
            }
        });
        loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * 当前登录用户的资料
     */
    public void getMyProfile(Activity activity, EfunFbLoginCallBack callBack) {
        // Uses only cached SDK state, with no network call; a null current token means there is no
        // session and ends in onError.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            callBack.onError("Facebook not logged in");
            return;
        }
        Profile profile = Profile.getCurrentProfile();
        callBack.onSuccess(new User(token.getUserId(), profile == null ? "" : profile.getName(), ""));
    }

    /**
     * 向 Graph API 取 business id，同时保存 token for business
     */
    public void requestBusinessId(final Activity activity, final EfunFbBusinessIdCallBack callBack) {
        // The current token is passed unchecked; the fields set below ask the me node only for
        // token_for_business and ids_for_business, and executeAsync delivers the response to
        // onCompleted.
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "me",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        JSONObject result = response.getJSONObject();
                        if (response.getError() != null || result == null) {
                            EfunLogUtil.logE(TAG, "requestBusinessId: "
                                    + (response.getError() == null ? "empty" : response.getError().getErrorMessage()));
                            callBack.onError();
                            return;
                        }
                        // The token is saved before the ids are examined, so it is stored even
                        // when no id follows; optString gives an empty string for an absent field.
                        FbSp.saveTokenForBusiness(activity, result.optString("token_for_business"));
                        JSONObject ids = result.optJSONObject("ids_for_business");
                        // Each step is null-guarded, so a missing object, a missing array or an
                        // empty array leaves first null. Example: data [{"id":"123"},{"id":"456"}]
                        // reports 123.
                        JSONArray data = ids == null ? null : ids.optJSONArray("data");
                        JSONObject first = data == null ? null : data.optJSONObject(0);
                        if (first == null) {
                            callBack.onError();
                        } else {
                            callBack.onSuccess(first.optString("id"));
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "token_for_business,ids_for_business");
        request.setParameters(parameters);
        request.executeAsync();
    }

    // ===================== 应用事件 =====================

    /**
     * 初始化 Facebook SDK
     */
    public static void init(Activity activity) {
        // The initialized check means repeated calls from each proxy constructor initialize the
        // SDK only once.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
    }

    public static void activateApp(Activity activity) {
        AppEventsLogger.activateApp(activity);
    }

    public static void deactivateApp(Activity activity) {
        AppEventsLogger.deactivateApp(activity);
    }

    /**
     * 应用事件统计；bundle 可为空
     */
    public static void trackingEvent(final Context context, final String eventName, final Bundle bundle) {
        EfunLogUtil.logD(TAG, "trackingEvent:" + eventName + " " + bundle);
        // When the SDK is not ready, the event is logged from the initialize callback once setup
        // completes, instead of being dropped.
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger.newLogger(context).logEvent(eventName, bundle);
        } else {
            FacebookSdk.sdkInitialize(context.getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    AppEventsLogger.newLogger(context).logEvent(eventName, bundle);
                }
            });
        }
    }

    /**
     * Same flow as the other overload, with valueToSum passed to logEvent as the event's value to
     * sum.
     */
    public static void trackingEvent(final Context context, final String eventName, final double valueToSum, final Bundle bundle) {
        EfunLogUtil.logD(TAG, "trackingEvent:" + eventName + " value:" + valueToSum + " " + bundle);
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger.newLogger(context).logEvent(eventName, valueToSum, bundle);
        } else {
            FacebookSdk.sdkInitialize(context.getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    AppEventsLogger.newLogger(context).logEvent(eventName, valueToSum, bundle);
                }
            });
        }
    }

    // ===================== 分享 =====================

    /**
     * 分享结果回调
     */
    public interface EfunFbShareCallBack {
        void onSuccess();

        void onCancel();

        void onError(String message);
    }

    /**
     * 链接分享；quote 为空时不带引文
     */
    public static void shareLink(Activity activity, String url, String quote, EfunFbShareCallBack callBack) {
        // A null or empty url or quote is not set, so the content carries only the fields that
        // were given.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        if (!TextUtils.isEmpty(url)) {
            builder.setContentUrl(Uri.parse(url));
        }
        if (!TextUtils.isEmpty(quote)) {
            builder.setQuote(quote);
        }
        FbShareActivity.share(activity, builder.build(), callBack);
    }

    /**
     * 本地图片分享，每张图片一个 SharePhoto
     */
    public static void sharePhotos(Activity activity, Bitmap[] bitmaps, EfunFbShareCallBack callBack) {
        SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
        // Adds one SharePhoto per bitmap in array order; an empty array builds content with no
        // photos.
        for (Bitmap bitmap : bitmaps) {
            builder.addPhoto(new SharePhoto.Builder().setBitmap(bitmap).build());
        }
        FbShareActivity.share(activity, builder.build(), callBack);
    }
}
