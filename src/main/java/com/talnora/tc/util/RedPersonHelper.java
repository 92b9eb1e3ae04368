/*
 * Builds a signed role-sync request and posts it off the main thread. synchronizeRole reads the
 * game code, app key and two base URLs from the SDK configuration, then signs the fields with an
 * MD5 digest. It passes one map, holding both the request fields and the full URLs, to
 * SynchronizeRoleTask. The task splits the URLs back out, posts to the preferred URL, and tries
 * the spare one only when the first post gives an empty result. The server's reply is only logged
 * and is not handed back to the caller.
 */
package com.talnora.tc.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.util.HashMap;
import java.util.Map;

public class RedPersonHelper {
    /**
     * Holds only the most recent task; each call to synchronizeRole replaces the reference with a
     * new task.
     */
    private static SynchronizeRoleTask mTask;

    public static void synchronizeRole(Context context, String userid, String serverCode) {
        String preferredUrl = EfunResConfiguration.getFBPreferredUrl(context);
        String spareUrl = EfunResConfiguration.getFBSpareUrl(context);
        String gameCode = EfunResConfiguration.getGameCode(context);
        String appKey = EfunResConfiguration.getAppKey(context);
        String timestamp = System.currentTimeMillis() + "";
        // The app key goes into the digest but is never sent itself, and the order of the pieces
        // in this string is what the digest covers, so reordering them changes the signature.
        String signStr = appKey + timestamp + gameCode + serverCode + userid;
        String signature = EfunStringUtil.toMd5(signStr, false);
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", gameCode);
        params.put("userid", userid);
        params.put("serverCode", serverCode);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        preferredUrl = checkUrl(preferredUrl, "rp_synchronousRoles.shtml");
        spareUrl = checkUrl(spareUrl, "rp_synchronousRoles.shtml");
        // The URLs ride in the same map as the form fields because execute takes a single
        // argument; doInBackground copies only the five signed fields into the posted body.
        params.put("preferredUrl", preferredUrl);
        params.put("spareUrl", spareUrl);
        mTask = new SynchronizeRoleTask();
        // AsyncTask.execute must be called on the main thread, so synchronizeRole has to be called
        // there too.
        mTask.execute(params);
    }

    private static class SynchronizeRoleTask extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            EfunLogUtil.logI("SynchronizeRoleTask---->doInBackground");
            String result = "";
            String preferredUrl = params[0].get("preferredUrl");
            String spareUrl = params[0].get("spareUrl");
            Map<String, String> urlparams = new HashMap<String, String>();
            urlparams.put("gameCode", params[0].get("gameCode"));
            urlparams.put("userid", params[0].get("userid"));
            urlparams.put("serverCode", params[0].get("serverCode"));
            urlparams.put("timestamp", params[0].get("timestamp"));
            urlparams.put("signature", params[0].get("signature"));
            // An empty preferred URL, which checkUrl returns for a missing base, skips straight to
            // the spare URL.
            if (!TextUtils.isEmpty(preferredUrl)) {
                EfunLogUtil.logI("preferredUrl:" + preferredUrl + "  urlparams:" + urlparams);
                result = HttpRequest.post(preferredUrl, urlparams);
            }

            // The fallback depends only on an empty result, so a non-empty reply from the
            // preferred URL, whatever it says, stops the spare URL from being tried.
            if (TextUtils.isEmpty(result) && !TextUtils.isEmpty(spareUrl)) {
                EfunLogUtil.logI("spareUrl:" + spareUrl + "  urlparams:" + urlparams);
                result = HttpRequest.post(spareUrl, urlparams);
            }
            EfunLogUtil.logI("result:" + result);
            EfunLogUtil.logI("efun", "result:" + result);
            return result;
        }

    }

    /**
     * Appends action to a base URL with exactly one separator: a base "h/api" becomes
     * "h/api/rp_synchronousRoles.shtml", and "h/api/" gives the same result. A null or empty base
     * returns "" rather than a bare action, and doInBackground reads that as no URL.
     */
    public static String checkUrl(String url, String action) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url + action;
    }
}
