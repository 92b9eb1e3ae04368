/*
 * Drives Google sign-in through a shared GoogleSignIn instance that init must create in onCreate,
 * and init also sets up the advertising id. login stores the caller's callback in a static field
 * and starts sign-in. The outcome arrives later through onActivityResult, which the hosting
 * Activity must forward. For the sign-in request code it turns the returned account into a
 * GoogleUser or reports a failure to the stored callback.
 */
package com.talnora.tc.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.talnora.core.tools.GoogleAdUtil;
import com.talnora.google.GoogleSignIn;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

/***
 * google 工具类
 */

public class GoogleUtil {

    public interface Callback{
        public void onSuccess(GoogleUser googleUser);

        public void onFail(String error);
    }

    /**
     * Stays null until init runs. login then refuses to start, and onActivityResult and onDestroy
     * do nothing.
     */
    private static GoogleSignIn mGoogleSignIn;

    /**
     * Set by each login and never cleared, so a later sign-in result goes to the most recent
     * caller.
     */
    private static Callback mCallback;

    public static void init(FragmentActivity activity){
        mGoogleSignIn = new GoogleSignIn(activity);

        // 初始化GAID(谷歌广告ID)
        GoogleAdUtil.initialAdvertisingId(activity);
    }

    public static void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
        if(mGoogleSignIn != null){
            // Every result is handed to GoogleSignIn first, including ones with other request
            // codes.
            mGoogleSignIn.handleActivityResult(activity,requestCode, resultCode, data);

            // Only sign-in results are read here; any other request code is passed through above
            // and otherwise ignored.
            if (requestCode == GoogleSignIn.RC_SIGN_IN) {
                // 这里返回的登入账号的判断
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // A null result and an unsuccessful result both take the failure branch.
                if (result != null && result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    String name = acct.getDisplayName();
                    String email = acct.getEmail();
                    String personId = acct.getId();
                    // A missing photo becomes "" so GoogleUser never carries a null photo URL.
                    String photoUrl = acct.getPhotoUrl()==null?"":String.valueOf(acct.getPhotoUrl());

                    LogUtil.d("GoogleSignIn, onSuccess");
                    LogUtil.d("name：" + name +",email:"+email+",googleId:"+personId+",photoUrl:"+photoUrl);

                    // If login was never called, a successful result is only logged.
                    if(mCallback != null){
                        GoogleUser gUser = new GoogleUser();
                        gUser.setEmail(email);
                        gUser.setName(name);
                        gUser.setGoogleId(personId);
                        gUser.setPhotoUrl(photoUrl);
                        mCallback.onSuccess(gUser);
                    }

                } else {
                    LogUtil.e("GoogleSignIn onFail");
                    if(mCallback != null)
                        mCallback.onFail("GoogleSignIn onFail");
                }
            }
        }
    }

    public static void onDestroy(Activity activity){
        if(mGoogleSignIn !=null){
            mGoogleSignIn.handleActivityDestroy(activity);
        }
    }

    public static void login(Callback callback){
        if(mGoogleSignIn == null){
            LogUtil.w("should call GoogleUtil.init() in Activity.onCreate !");
            // Returns without calling the callback, so a caller gets no answer when init was
            // skipped.
            return;
        }
        mCallback = callback;
        // The callback is stored before sign-in starts, because the result only comes back through
        // onActivityResult.
        mGoogleSignIn.startSignIn(null);
    }

    /**
     * Built only in onActivityResult on success; name, email and googleId are copied unchanged
     * from the account, so they may be null.
     */
    public static class GoogleUser {

        private String name;
        /**
         * GoogleID
         */
        private String googleId;
        private String email;
        private String photoUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGoogleId() {
            return googleId;
        }

        public void setGoogleId(String googleId) {
            this.googleId = googleId;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

    }
}
