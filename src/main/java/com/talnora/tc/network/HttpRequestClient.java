/*
 * Wraps a RequestBeen in an AsyncTask that makes the HTTP call off the main thread and reports
 * back through the request's callback. newCall only builds the task, so the caller must call
 * execute on it. The background step tries the preferred URL first and tries the spare URL only
 * when that gives null or an empty string. onPostExecute then calls onSuccess with a non-empty
 * body or onError otherwise, and calls neither when no callback is set.
 */
package com.talnora.tc.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.tc.util.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 网络请求类--联网、封装
 */
public class HttpRequestClient {

    /**
     * Defaults needEncryption to true, the flag forwarded to HttpRequest.get and post.
     */
    public static AsyncTask<String, String, String> newCall(RequestBeen requestBeen, Context context, Request requestType) {
        return newCall(requestBeen, context, requestType, true);
    }

    public static AsyncTask<String, String, String> newCall(final RequestBeen requestBeen, Context context, final Request requestType, final boolean needEncryption){
        WeakReference<Context> contextRef = new WeakReference<>(context);
        return new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            /**
             * 联网
             */
            @Override
            protected String doInBackground(String... params) {
                // Stays null if neither domain is configured, which onPostExecute reports as an
                // error.
                String result = null;
                // One try covers both attempts, so an exception from the preferred call goes
                // straight to the catch; the spare domain is then not tried and null is returned.
                try {
                    LogUtil.d("preferred url ===> " + requestBeen.getPreferredUrl());
                    LogUtil.d("spare url ===>" + requestBeen.getSpareDomainUrl());
                    LogUtil.d(requestBeen.getRequestParams().toString());
                    switch (requestType) {
                        case GET://get请求
                            if (requestBeen.getPreferredUrl() != null) {
                                result = HttpRequest.get(requestBeen.getPreferredUrl(), requestBeen.getRequestParams(), needEncryption);
                            }
                            // Example: the preferred call returns an empty string and the spare
                            // domain is set, so the spare result replaces it. A non-empty
                            // preferred result skips this call.
                            if ((result==null || result.length()==0) && requestBeen.getSpareDomainUrl() != null) {
                                result = HttpRequest.get(requestBeen.getSpareDomainUrl(), requestBeen.getRequestParams(), needEncryption);
                            }
                            break;
                        case POST://post请求
                            if (requestBeen.getPreferredUrl() != null) {
                                result = HttpRequest.post(requestBeen.getPreferredUrl(), requestBeen.getRequestParams(), needEncryption);
                            }
                            // 为空时，尝试使用副域名请求
                            if ((result==null || result.length()==0) && requestBeen.getSpareDomainUrl() != null) {
                                result = HttpRequest.post(requestBeen.getSpareDomainUrl(), requestBeen.getRequestParams(), needEncryption);
                            }
                            break;
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }
                return result;
            }

            /**
             * 请求结束
             */
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // TextUtils.isEmpty treats null and an empty string alike, matching the fallback
                // test in doInBackground. This runs on the main thread, so callbacks may touch
                // views.
                if (!TextUtils.isEmpty(s)) {
                    LogUtil.d(requestBeen.getInterfaceAddr() + "请求成功:" + s);
                    if (requestBeen.getCallback() != null) {
                        requestBeen.getCallback().onSuccess(s);
                    }
                } else {
                    LogUtil.d(requestBeen.getInterfaceAddr() + "请求失败");
                    if (requestBeen.getCallback() != null) {
                        requestBeen.getCallback().onError();
                    }
                }
            }
        };
    }

    /**
     * 请求方式：get、post
     */
    public enum Request {
        GET,
        POST
    }
}
