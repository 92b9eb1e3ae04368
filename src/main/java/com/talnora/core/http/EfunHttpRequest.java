/*
 * Runs one HTTP request on an AsyncTask, configured through the nested Builder, whose settings the
 * constructor copies into final fields. doInBackground tries the preferred domain plus the
 * interface path and falls back to the spare domain when the first attempt yields no bytes.
 * doHttpRequest adds the adjust id, the token signature and the optional second-sign header, then
 * chooses GET, raw-body POST, JSON POST or form POST. onPostExecute hands the callback raw bytes,
 * a string or a Gson-parsed object, and parseResponse turns the business-independent codes into
 * failures. An optional progress dialog is shown before the request and dismissed after it or on
 * cancel.
 */
package com.talnora.core.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.constant.HttpConstants;
import com.talnora.core.tools.AdjustAdUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicDomain;
import com.talnora.platform.login.comm.jnibridge.JCC;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 封装了的网络请求对象<br>
 * 生成对象请使用{@link Builder}<br>
 * 不支持http请求过程中修改数据，包括url、headers、params<br>
 * 使用方法举例：
 * <pre>
 *  Builder builder = new EfunHttpRequest.Builder();
 *  EfunHttpRequest request = builder.url(preferredDomain, spareDomain, interfaceAddr)
 *                                   .requestType(RequestType.get)
 *                                   .header("Content-Type","application/json;charset=utf-8")
 *                                   .context(context)
 *                                   .callback(String.class, new EfunHttpRequestCallback<String>() {
 *                                           @Override
 *                                           public void onSuccess(String str) {
 *                                               Log.e("Efun", "call back success info: " + str);
 *                                           }
 *
 *                                           @Override
 *                                           public void onFailed(String str) {
 *                                               Log.e("Efun", "call back failed info: " + str);
 *                                           }
 *
 *                                           @Override
 *                                           public void onCancelled() {
 *                                               Log.e("Efun", "call back cancel info");
 *                                           }
 *                                       })
 *                                   .build();
 *   request.execute();
 * </pre>
 */
public class EfunHttpRequest extends AsyncTask<String, String, HttpResponse> {
    private static final String TAG = "EfunHttpRequest";
    private final RequestType requestType;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    /**
     * Raw-typed so one field can hold a callback of any result type; onSuccess receives a byte[],
     * a String or the Gson result, depending on resultClassType.
     */
    private final EfunHttpRequestCallback callback;
    /**
     * Decides how onPostExecute delivers the body: Gson's byte[] type, String.class, or any other
     * type, which goes to Gson.
     */
    private final Type resultClassType;
    private final boolean isPostJson;
    private final String contentType;
    private final byte[] bodyInBytes;
    /**
     * True runs the task on AsyncTask's shared thread pool; false uses the default execute.
     */
    private final boolean isParallelRequest;
    private final boolean isDigitalSign;
    private final boolean isEncrypt;

    private final ProgressDialog progressDialog;
    private final String preferredDomain;
    private final String spareDomain;
    private final String interfaceAddr;
    /**
     * Held weakly, so the context passed to JCC.genToken and EfunDynamicDomain may be null by the
     * time the request runs.
     */
    private final WeakReference<Context> context;
    /**
     * When true, a second signature derived from the token and the domain salt is sent in the
     * EGameSign header.
     */
    private final boolean needSecondSign;

    /**
     * Takes the builder's header and param maps themselves rather than copies, so the keys this
     * request adds later land in the same map objects the builder holds.
     */
    public EfunHttpRequest(Builder builder) {
        this.context = builder.contextRef;
        this.preferredDomain = builder.preferredDomain;
        this.spareDomain = builder.spareDomain;
        this.interfaceAddr = builder.interfaceAddr;
        this.requestType = builder.requestType;
        this.isPostJson = builder.isPostJson;
        this.contentType = builder.contentType;
        this.bodyInBytes = builder.bodyInBytes;
        this.isEncrypt = builder.isEncrypt;
        this.headers = builder.headers;
        this.params = builder.params;
        this.isParallelRequest = builder.isParallelRequest;
        this.isDigitalSign = builder.isDigitalSign;
        this.resultClassType = builder.resultClassType;
        this.callback = builder.callback;
        this.needSecondSign = builder.needSecondSign;

        // The dialog is built here, so a context must have been set whenever showProgressBar or
        // progressBarMessage was used; a null or empty message leaves the dialog's default text.
        if (builder.showProgressBar) {
            this.progressDialog = new ProgressDialog(context.get());
            if (builder.progressBarMessage != null && builder.progressBarMessage.length() > 0) {
                progressDialog.setMessage(builder.progressBarMessage);
            }
        } else {
            this.progressDialog = null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Dialog setup runs on the UI thread before doInBackground starts.
        if (progressDialog != null) {
            initProgressDialog();
        }
    }

    private void initProgressDialog() {
        // A back-key cancel stops the task with interruption, closes the dialog and reports
        // onCancelled straight away.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EfunLogUtil.logD("efun", "onCancel");
                cancel(true);
                dismissDialog();
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });
        // Touches outside the dialog do not dismiss it, but the back key does, which fires the
        // listener above.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        // show can throw if the context's window is no longer valid, so the failure is only logged
        // and the request goes ahead without a dialog.
        try {
            progressDialog.show();
        } catch (Exception e) {
            EfunLogUtil.logE(TAG, "创建进度条异常", e);
        }
    }

    private void dismissDialog() {
        // Guarded the same way, since the window may be gone by the time the response arrives.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            EfunLogUtil.logE(TAG, "关闭进度条异常", e);
        }
    }

    @Override
    protected HttpResponse doInBackground(String... strings) {
        // Without an interface path or at least one domain there is nothing to request; the null
        // result sends onPostExecute down its failure path.
        if (TextUtils.isEmpty(interfaceAddr) || (TextUtils.isEmpty(preferredDomain) && TextUtils.isEmpty(spareDomain))) {
            return null;
        }
        // A task cancelled before it got here skips the network entirely.
        if (isCancelled()) {
            return null;
        }
        HttpResponse mHttpResponse = null;
        // The preferred domain goes first. The spare domain is tried when the preferred one is
        // empty, or when its response is null or has no raw bytes. Example: the preferred domain
        // returns zero bytes and a spare domain is set, so the same interface path is requested on
        // the spare domain, and that result is returned even if it is empty too.
        if (!TextUtils.isEmpty(preferredDomain)) {
            mHttpResponse = doHttpRequest(preferredDomain + interfaceAddr);
        }
        if ((mHttpResponse == null || mHttpResponse.getRawData() == null
                || mHttpResponse.getRawData().length == 0) && (!TextUtils.isEmpty(spareDomain))) {
            mHttpResponse = doHttpRequest(spareDomain + interfaceAddr);
        }
        return mHttpResponse;
    }

    /**
     * Runs on the background thread and builds a fresh HttpRequestCore for each attempt, but it
     * writes into the shared params and headers maps.
     */
    private HttpResponse doHttpRequest(String url) {
        HttpRequestCore httpRequest = new HttpRequestCore(isEncrypt, needSecondSign);
        //添加adjAdId
        params.put("adjAdId", AdjustAdUtil.getAdjustId());
        Context ctx = context == null ? null : context.get();
        // The token is computed whether or not isDigitalSign is set, because the second signature
        // below is derived from it.
        String signature = JCC.genToken(ctx, params);
        if (isDigitalSign) {
            params.put(HttpConstants.param_key.signature, signature);
        }
        if (needSecondSign) {
            // The salt is empty when no dynamic domain is available, and a null token becomes an
            // empty byte array, so signatureBytes is never null.
            String salt = EfunDynamicDomain.getDomain(ctx) == null ? "" : EfunDynamicDomain.getDomain(ctx).getSaltFigure();
            byte[] signatureBytes = null == signature ? new byte[0] : signature.getBytes(Charset.forName("UTF-8"));
            String secondSign = JCC.getSign(signatureBytes, salt);
            headers.put(HttpConstants.param_key.game_sign, secondSign);
        }
        // Content type, URL and headers are set on the core once, before the method branch.
        httpRequest.setContentType(contentType);
        httpRequest.setRequestUrl(url);
        httpRequest.setHeader(headers);

        HttpResponse response;
        // GET hands the params map to the core. For POST, a non-empty raw body wins over the
        // params; otherwise JSON mode serialises the whole params map with Gson, and failing both
        // the params are sent as a form post. Example: a zero-length postBody with isPostJson true
        // sends the params as JSON.
        if (requestType == RequestType.get) {
            response = httpRequest.excuteGetRequest(url, params);
        } else {
            if (bodyInBytes != null && bodyInBytes.length > 0) {
                httpRequest.setBodyInBytes(bodyInBytes);
                response = httpRequest.doPost();
            } else if (isPostJson) {
                httpRequest.setSendData(new Gson().toJson(params));
                response = httpRequest.doPost();
            } else {
                response = httpRequest.excutePostRequest(url, params);
            }
        }

        return response;
    }


    @Override
    protected void onPostExecute(HttpResponse httpResponse) {
        // Runs on the UI thread, and the dialog is closed before any callback fires.
        if (progressDialog != null) {
            dismissDialog();
        }
        // A missing response or one with no bytes counts as a failure and is reported as onFailed
        // with an empty string, unless the task was cancelled, in which case onCancelled is
        // called.
        if (null == httpResponse || null == httpResponse.getRawData() || httpResponse.getRawData().length == 0) {
            if (callback != null) {
                if (isCancelled()) {
                    callback.onCancelled();
                } else {
                    callback.onFailed("");
                }
            }
        } else {
            // Gson's type for byte[] is compared with the configured result type; a match passes
            // the raw bytes through unchanged.
            Type byteType = new TypeToken<byte[]>() {
            }.getType();
            if (byteType.equals(resultClassType)) {
                if (callback != null) {
                    callback.onSuccess(httpResponse.getRawData());
                }
            } else if (resultClassType == String.class) {
                if (callback != null) {
                    callback.onSuccess(httpResponse.getResult());
                }
            } else {
                parseResponse(httpResponse.getResult());
            }
        }
    }

    /**
     * Overloads AsyncTask's execute to pick the executor: the shared thread pool lets this request
     * run alongside others, while the default path uses AsyncTask's standard executor.
     */
    public void execute() {
        if (isParallelRequest) {
            super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            super.execute();
        }
    }


    /**
     * Example: a body whose code field is "e1005" and message is "x" gives onFailed("x"), while
     * code "e1000" has the whole body parsed by Gson into resultClassType and passed to onSuccess.
     */
    private void parseResponse(String result) {
        try {
            Gson gson = new Gson();
            // An empty body is reported as a failure carrying that empty string.
            if (result.length() == 0) {
                if (callback != null) {
                    EfunLogUtil.logE(TAG, "网络请求获取到空串。。。");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    callback.onFailed(result);
                }
                return;
            }
            //拦截业务独立接口的错误码
            JSONObject res = new JSONObject(result);
            // contains compares with equals, so only a code stored as a JSON string can match the
            // listed values; a numeric code falls through to normal parsing.
            if (HttpConstants.response.BUSSINESS_INDEPENDENCE_CODE.contains(res.get(HttpConstants.key.code))) {
                if (callback != null) {
                    callback.onFailed(((String) res.get(HttpConstants.key.message)));
                }
            } else {
                Object resultObject = gson.fromJson(result, resultClassType);
                if (callback != null) {
                    callback.onSuccess(resultObject);
                }
            }

        } catch (Exception e) {
            // Any exception is reported as onFailed with an empty string. Examples are a body that
            // is not a JSON object, a missing code or message key, a message that is not a string,
            // or a body Gson cannot map.
            if (callback != null) {
                EfunLogUtil.logE(TAG, "网络请求解析出错。。。", e);
                callback.onFailed("");
            }
        }
    }

    /**
     * Collects settings with these defaults: POST, a JSON body with a JSON content type,
     * encryption on, serial execution, no signature, no dialog and no second sign. build passes
     * the builder to the constructor.
     */
    public static class Builder {
        WeakReference<Context> contextRef = null;
        String preferredDomain;
        String spareDomain;
        String interfaceAddr;
        RequestType requestType = RequestType.post;
        boolean isPostJson = true;
        private String contentType = "application/json;charset=utf-8";
        byte[] bodyInBytes;
        boolean isEncrypt = true;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new HashMap<>();

        boolean isParallelRequest = false;
        boolean isDigitalSign = false;
        Type resultClassType;
        EfunHttpRequestCallback callback;
        boolean showProgressBar = false;
        String progressBarMessage;
        boolean needSecondSign = false;

        public Builder url(String preferredDomain, String spareDomain, String interfaceAddr) {
            this.preferredDomain = preferredDomain;
            this.spareDomain = spareDomain;
            this.interfaceAddr = interfaceAddr;
            return this;
        }

        public Builder requestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        /**
         * Also resets contentType, so a later contentType call overrides it, while an earlier one
         * is overwritten.
         */
        public Builder postJson(boolean isPostJson) {
            this.isPostJson = isPostJson;
            if (isPostJson) {
                this.contentType = "application/json;charset=utf-8";
            } else {
                this.contentType = "application/x-www-form-urlencoded;charset=UTF-8";
            }
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * A non-empty body takes precedence over the params for POST; GET ignores it.
         */
        public Builder postBody(byte[] bodyInBytes) {
            this.bodyInBytes = bodyInBytes;
            return this;
        }

        public Builder encrypt(boolean isEncrypt) {
            this.isEncrypt = isEncrypt;
            return this;
        }

        /**
         * Null maps are skipped; for a key that repeats, the last value put wins.
         */
        public Builder headers(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public Builder header(String key, String value) {
            if (key != null) {
                this.headers.put(key, value);
            }
            return this;
        }

        public Builder params(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        /**
         * Null keys are skipped; a repeated key keeps the last value.
         */
        public Builder param(String key, String value) {
            if (key != null) {
                this.params.put(key, value);
            }
            return this;
        }

        /**
         * Sets the same flag as parallelReuqest.
         */
        @Deprecated
        public Builder pararrelReuqest(boolean isParallelRequest) {
            this.isParallelRequest = isParallelRequest;
            return this;
        }

        public Builder parallelReuqest(boolean isParallelRequest) {
            this.isParallelRequest = isParallelRequest;
            return this;
        }

        public Builder digitalSignature(boolean isDigitalSign) {
            this.isDigitalSign = isDigitalSign;
            return this;
        }

        public Builder context(Context context) {
            this.contextRef = new WeakReference<>(context);
            return this;
        }

        /**
         * The class form suits plain types; callbackByType takes any Type, such as one from a
         * TypeToken for a generic list. Either call replaces any earlier callback.
         */
        public <T> Builder callback(Class<T> classType, EfunHttpRequestCallback<T> callback) {
            this.resultClassType = classType;
            this.callback = callback;
            return this;
        }

        public <T> Builder callbackByType(Type type, EfunHttpRequestCallback<T> callback) {
            this.resultClassType = type;
            this.callback = callback;
            return this;
        }

        public Builder showProgressBar(boolean showProgressBar) {
            this.showProgressBar = showProgressBar;
            return this;
        }

        /**
         * Setting a message also turns the dialog on.
         */
        public Builder progressBarMessage(String message) {
            this.showProgressBar = true;
            this.progressBarMessage = message;
            return this;
        }

        public Builder secondSign(boolean needSecondSign) {
            this.needSecondSign = needSecondSign;
            return this;
        }


        /**
         * Each call creates a new request; an AsyncTask runs only once, so every execution needs
         * its own build.
         */
        public EfunHttpRequest build() {
            return new EfunHttpRequest(this);
        }
    }

    /**
     *http请求类型 get post
     */
    public enum RequestType {
        /**
         * 以post方式请求网络
         */
        post,
        /**
         * 以get方式请求网络
         */
        get
    }
}
