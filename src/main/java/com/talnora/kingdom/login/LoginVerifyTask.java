/*
 * Checks a session token against the login server over HTTP and passes the raw response text or an
 * error string to a CallBack. verify builds the request, registers a String callback that forwards
 * each outcome, and executes it, so results arrive later through the callback rather than as a
 * return value.
 */
package com.talnora.kingdom.login;

import android.content.Context;
import android.util.Log;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;

public class LoginVerifyTask {

    private static final String TAG = "LoginVerifyTask";

    public static void verify(Context context, String token, CallBack callBack) {

        EfunHttpRequest.Builder builder = new EfunHttpRequest.Builder();

        // Sets a preferred and a spare base URL, both read from string resources by name, plus the
        // verification path.
        builder.url(EfunResourceUtil.findStringByName(context, "efunLoginPreferredUrl"),
                    EfunResourceUtil.findStringByName(context, "efunLoginSpareUrl"),
                    "user/verifySessionToken.shtml");

        builder.header("Accept-Language", EfunResConfiguration.getNewSDKLanguage(context));
        builder.param("gameCode", EfunResConfiguration.getGameCode(context));
        // token must be non-null because trim is called on it; surrounding whitespace is stripped
        // before sending.
        builder.param("sessionToken", token.trim());

        builder.callback(String.class, new EfunHttpRequestCallback<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess : " + response);
                // A null callBack is allowed; the outcome is then only logged.
                if (callBack != null) {
                    callBack.success(response);
                }
            }

            // Failure and cancel go to callBack.failed, so a caller always gets a reply.
            @Override
            public void onFailed(String error) {
                Log.i(TAG, "onFailed : " + error);
                if (callBack != null) {
                    callBack.failed(error);
                }
            }

            @Override
            public void onCancelled() {
                Log.i(TAG, "onCancelled : ");
                if (callBack != null) {
                    // Cancel is reported as the fixed text "cancelled", so a caller cannot tell it
                    // apart from a failure with that same message.
                    callBack.failed("cancelled");
                }
            }

        });
        builder.context(context).build().execute();

    }

    public interface CallBack {
        void success(String data);

        void failed(String error);
    }

}
