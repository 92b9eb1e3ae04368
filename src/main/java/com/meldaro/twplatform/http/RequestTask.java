/*
 * Builds Android AsyncTasks that send a RequestBean's parameters by GET or POST and hand the
 * outcome to the bean's callback on the main thread. doInBackground returns the response text, or
 * null when no URL was usable or a call threw. onPostExecute turns a null or empty result into
 * onError, and a non-empty one into onSuccess. A JsonParseException from onSuccess becomes
 * onError. The returned task has not started, so callers must call execute on it.
 */
package com.meldaro.twplatform.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.google.gson.JsonParseException;
import com.meldaro.twplatform.util.LogUtil;

public class RequestTask {
    private static final String LOG_TAG = "RequestTask";

    public enum RequestType {
        GET,
        POST,
    }

    /**
     * Shorthand that always asks HttpRequest to encrypt, since it passes needEncrypt as true.
     */
    public static AsyncTask<String, String, String> newTask(final RequestBean bean, final RequestType type) {
        return newTask(bean, type, true);
    }

    public static AsyncTask<String, String, String> newTask(final RequestBean bean, final RequestType type, final boolean needEncrypt) {
        return new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                // Stays null when both URLs are null, or when the call throws before any result is
                // assigned.
                String response = null;

                try {
                    LogUtil.d(LOG_TAG, "preferred url ===> " + bean.getPreferredUrl());
                    LogUtil.d(LOG_TAG, "spare url ===> " + bean.getSpareDomainUrl());
                    LogUtil.d(LOG_TAG, "params ===> " + bean.getRequestParams().toString());

                    // Try the preferred domain first, fall back to the spare domain on an empty result
                    switch (type) {
                        case GET:
                            if (bean.getPreferredUrl() != null)
                                response = HttpRequest.get(bean.getPreferredUrl(), bean.getRequestParams(), needEncrypt);

                            // A null or empty result from the preferred domain counts as a miss,
                            // and the spare domain is only tried when its URL is non-null.
                            if (TextUtils.isEmpty(response))
                                if (bean.getSpareDomainUrl() != null)
                                    response = HttpRequest.get(bean.getSpareDomainUrl(), bean.getRequestParams(), needEncrypt);
                            break;
                        case POST:
                            if (bean.getPreferredUrl() != null)
                                response = HttpRequest.post(bean.getPreferredUrl(), bean.getRequestParams(), needEncrypt);

                            if (TextUtils.isEmpty(response))
                                if (bean.getSpareDomainUrl() != null)
                                    response = HttpRequest.post(bean.getSpareDomainUrl(), bean.getRequestParams(), needEncrypt);
                            break;
                        default:
                            LogUtil.e(LOG_TAG, "非预定义的请求类型：mRequestType ： " + type);
                            break;
                    }
                } catch (Exception e) {
                    // An exception from the preferred call jumps straight here, so the spare
                    // domain is not tried and the task reports onError.
                    LogUtil.e(e.getMessage());
                    e.printStackTrace();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Null and empty responses both count as failure; any non-empty text, even an
                // error body, goes to onSuccess, and then to onError if it does not parse.
                if (TextUtils.isEmpty(s)) {
                    LogUtil.e(bean.getInterfaceAddr() + "请求失败");
                    // The callback gets no detail about the failure, so the interface path logged
                    // above is the only trace of which request failed.
                    bean.getCallback().onError();
                } else {
                    LogUtil.d(bean.getInterfaceAddr() + "请求成功:" + s);
                    try {
                        bean.getCallback().onSuccess(s);
                    } catch (JsonParseException e) {
                        // A body that is not the expected JSON, such as an error page, fails
                        // like an empty one instead of crashing on the main thread.
                        LogUtil.e(bean.getInterfaceAddr() + "请求失败:" + e.getMessage());
                        bean.getCallback().onError();
                    }
                }
            }
        };
    }
}
