/*
 * Reads the saved login response string from the Efun.db simple store and turns that JSON into a
 * LoginParameters object. fetchLoginReponse supplies the raw text and paresLoginResult parses it.
 * Both methods are static and keep no state between calls.
 */
package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.json.JSONObject;

/**
 * 读取保存的登录结果（EfunDataCenter.setLoginInfo 写入 Efun.db）
 */
public class EfunLoginHelper {

    private static final String TAG = "EfunLoginHelper";
    private static final String DB_FILE = "Efun.db";
    private static final String LOGIN_REPONSE_KEY = "LOGIN_REPONSE_KEY";

    /**
     * 保存的登录结果 JSON，没有时为 ""
     */
    public static String fetchLoginReponse(Context context) {
        // Reads LOGIN_REPONSE_KEY from the Efun.db file. Pass the result straight to
        // paresLoginResult, which treats an empty string as nothing saved.
        return EfunDatabase.getSimpleString(context, DB_FILE, LOGIN_REPONSE_KEY);
    }

    /**
     * 解析 {"code","message","userid","sign","timestamp"}；内容为空或无法解析时返回 null。
     */
    public static LoginParameters paresLoginResult(String loginResult) {
        if (TextUtils.isEmpty(loginResult)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(loginResult);
            LoginParameters parameters = new LoginParameters();
            parameters.setCode(json.optString("code"));
            parameters.setMessage(json.optString("message"));
            // userid is required. A missing key gives an empty string from optString, so parseLong
            // throws and the catch below returns null. Spaces around the value are trimmed first,
            // so " 123 " becomes 123.
            parameters.setUserId(Long.parseLong(json.optString("userid").trim()));
            parameters.setSign(json.optString("sign"));
            String timestamp = json.optString("timestamp").trim();
            // Unlike userid, timestamp is optional: an empty or absent value becomes 0. A
            // non-numeric value such as "abc" still throws and makes the whole result null.
            parameters.setTimestamp(TextUtils.isEmpty(timestamp) ? 0L : Long.parseLong(timestamp));
            return parameters;
        } catch (Exception e) {
            EfunLogUtil.logE(TAG, "parse login result failed: " + loginResult);
            return null;
        }
    }
}
