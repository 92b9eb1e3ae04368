/*
 * Starts Google sign-in from a FragmentActivity. It builds options that request the email, plus an
 * ID token when a server client id is given, then opens the account picker for result code 9001.
 * The result and destroy hooks only log, so the caller must read the account from the returned
 * intent itself.
 */
package com.talnora.google;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.talnora.core.tools.EfunLogUtil;

/**
 * Google 登录入口：打开 Google 帐号选择页，结果(requestCode 9001)由调用者解析
 */
public class GoogleSignIn {
    private static final String TAG = "GoogleSignIn";
    /**
     * Passed to startActivityForResult; onActivityResult must compare against it.
     */
    public static final int RC_SIGN_IN = 9001;

    private final FragmentActivity mActivity;

    public GoogleSignIn(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * @param serverClientId 需要 idToken 时传服务端 client id，否则传 null
     */
    public void startSignIn(String serverClientId) {
        // DEFAULT_SIGN_IN asks for the basic profile, and requestEmail adds the email address.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail();
        if (!TextUtils.isEmpty(serverClientId)) {
            builder.requestIdToken(serverClientId);
        }
        // Fully qualified because this class has the same simple name as the library's
        // GoogleSignIn.
        Intent intent = com.google.android.gms.auth.api.signin.GoogleSignIn
                .getClient(mActivity, builder.build()).getSignInIntent();
        mActivity.startActivityForResult(intent, RC_SIGN_IN);
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and the data intent is not parsed here.
        if (requestCode == RC_SIGN_IN) {
            EfunLogUtil.logD(TAG, "sign in result, resultCode " + resultCode);
        }
    }

    public void handleActivityDestroy(Activity activity) {
        EfunLogUtil.logD(TAG, "activity destroyed");
    }
}
