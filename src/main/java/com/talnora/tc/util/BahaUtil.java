/*
 * Runs a web login inside a full-screen dialog holding a WebView and reports the outcome through
 * Callback. The login page address is built from two string resources, efunBahaLoginUrl followed
 * by efunBahaConsumerKey, and isBahaVisibility checks the same pair. The WebViewClient keeps
 * navigation inside the view until a URL whose decoded text carries a JSON result with code and
 * message keys. That result is parsed into a success id or a failure message. Every close path
 * goes through the dialog's overridden cancel, which clears session cookies.
 */
package com.talnora.tc.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnora.core.tools.EfunResourceUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巴哈姆特 工具类
 */
public class BahaUtil {

    private static final String TAG = "BahaUtil";

    /**
     * onSuccess receives the bahaencodeid value, which is empty when the result has no data;
     * onFail receives the result message, an error text with the WebView error code, or a cancel
     * text.
     */
    public interface Callback{
        public void onSuccess(String bahaEncodeId);

        public void onFail(String error);
    }

    /**
     * 是否显示巴哈按钮
     * @param ctx
     * @return
     */
    public static boolean isBahaVisibility(Context ctx){
        // True only when both resources are non-empty, which are the same conditions under which
        // login opens the dialog.
        return !TextUtils.isEmpty(getBahaLoginUrl(ctx));
    }

    /**
     * 获取看资源文件获取巴哈姆特登录用的key
     * @param ctx
     * @return
     */
    private static String getBahaConsumerKey(Context ctx){
        return EfunResourceUtil.findStringByName(ctx,"efunBahaConsumerKey");
    }

    /**
     * 获取巴哈姆特登录loginUrl
     * @param ctx
     * @return
     */
    private static String getBahaLoginUrl(Context ctx){

        // The consumer key is checked first, so a missing key returns "" without reading the login
        // URL resource.
        if(TextUtils.isEmpty(getBahaConsumerKey(ctx))){
            LogUtil.i(TAG,"efunBahaConsumerKey is null");
            return "";
        }

        String mLoginUrl = EfunResourceUtil.findStringByName(ctx,"efunBahaLoginUrl");

        if(TextUtils.isEmpty(mLoginUrl)){
            LogUtil.e(TAG,"efunBahaLoginUrl is null");
            return "";
        }

        // The key is appended directly with no separator, so the URL resource must end exactly
        // where the key belongs.
        return mLoginUrl + getBahaConsumerKey(ctx);
    }

    /**
     * 巴哈姆特登录方法
     * @param ctx
     * @param callback 回调接口
     */
    public static void login(final Context ctx, final Callback callback){

        //加载url
        final String loginUrl = getBahaLoginUrl(ctx);

        //如果没有loginUrl，结束方法
        if(TextUtils.isEmpty(loginUrl)){
            // Returns without calling the callback, so a caller gets no answer when either
            // resource is missing.
            return;
        }

        //获取dialog
        final Dialog dialog = new Dialog(ctx,android.R.style.Theme_NoTitleBar_Fullscreen) {
            @Override
            public void cancel() {
                //dialog取消的时候清除session cookie
                CookieManager cookieManager = CookieManager.getInstance();
                // Session cookies are removed on every cancel, whether from a result, a load error
                // or the back key, so the next login does not reuse the session.
                cookieManager.removeSessionCookie();
                String httpCookieData = cookieManager.getCookie("http://api.gamer.com.tw/");
                LogUtil.d(TAG, "http cookieData:" + httpCookieData);
                super.cancel();
            }
        };

        //设置背景透明
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //设置显示Webview
        WebView mWebView = new WebView(ctx);

        mWebView.setBackgroundColor(0);
        //清除缓存
        mWebView.clearCache(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d(TAG, "shouldOverrideUrlLoading :" + url);
                // Decoding turns percent-escaped quotes and braces back into literal JSON text, so
                // the contains checks below can find the quoted keys.
                String decUrl = URLDecoder.decode(url);
                LogUtil.d(TAG,"decUrl :" + decUrl);

                //如果接口有返回
                if(decUrl.contains("\"code\"") && decUrl.contains("\"message\"")){

                    // Reached only for the final result URL. These defaults stay empty when there
                    // is no query part or parsing fails, which ends in onFail with an empty
                    // message.
                    String baha_uid = "";
                    String callBackMessage = "";
                    String callBackCode = "";

                    //如果有Url_String
                    if(decUrl.split("[?]").length > 1){
                        //取loginways返回的url参数
                        String jsonResult = decUrl.split("[?]")[1];
                        // jsonResult is the text between the first and second '?', so the query
                        // part must be the bare JSON object, for example
                        // {"code":"1000","message":"ok","data":{...}}.
                        LogUtil.logJson(TAG,jsonResult);

                        try {
                            JSONObject resultObj = new JSONObject(jsonResult);
                            callBackCode =  resultObj.optString("code");
                            callBackMessage =  resultObj.optString("message");
                            LogUtil.d(TAG,"code :" + callBackCode);

                            //取bahaUid
                            String bahaUidJsonString  = resultObj.optString("data");
                            LogUtil.logJson(TAG,bahaUidJsonString);
                            // optString returns a nested object as its JSON text, so data may be
                            // either an object or a string holding JSON; both are parsed here.
                            if(!TextUtils.isEmpty(bahaUidJsonString)){
                                JSONObject bahaUidJsonObj = new JSONObject(bahaUidJsonString);
                                baha_uid = bahaUidJsonObj.optString("bahaencodeid","");
                                LogUtil.d(TAG,"baha_uid :" + baha_uid);
                            }

                        } catch (JSONException e) {
                            // Values read before the failure are kept; if code was not read it
                            // stays "" and the flow goes to onFail.
                            LogUtil.e(TAG,"loginways result is not a jsonObject");
                            e.printStackTrace();
                        }
                    }else {
                        callBackCode = "";
                        baha_uid = "";
                        callBackMessage = "";
                    }


                    if (callback != null) {
                        // Only the exact string "1000" counts as success. For example, code "1000"
                        // with data {"bahaencodeid":"abc"} calls onSuccess("abc"), while code
                        // "1001" calls onFail with the message.
                        if ("1000".equals(callBackCode)) {
                            //登陆成功
                            callback.onSuccess(baha_uid);
                        } else {
                            //登陆失败
                            callback.onFail(callBackMessage);//result不会为空
                        }
                    } else {
                        // Without a callback the outcome is only logged, and the dialog is still
                        // cancelled below.
                        LogUtil.e(TAG, "mCallback is null!");
                        LogUtil.e(TAG, callBackMessage);//result不会为空
                    }

                    //关闭登录dialog
                    if(dialog != null){
                        // The dialog is closed after the callback has run, so the callback sees
                        // the result before the cookies are cleared.
                        dialog.cancel();
                    }
                }else {
                    LogUtil.d(TAG,"still in baha login process");
                    // Other URLs load in this same WebView and true is returned, so navigation
                    // never leaves the dialog.
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error ends the login: the callback gets a failure text carrying the
                // error code, and the dialog is cancelled.
                LogUtil.e(TAG, "onReceivedError  errorCode:" + errorCode);
                LogUtil.e(TAG, "onReceivedError  description:" + description);

                //登录失败回调
                if (callback != null)
                    callback.onFail("巴哈登入異常 " + errorCode);

                //取消dialog
                if (dialog != null)
                    dialog.cancel();
            }
        });

        //支持JavaScript
        mWebView.setWebChromeClient(new WebChromeClient());
        // JavaScript and DOM storage are enabled so the login page's scripts can run and keep
        // state inside this WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);//DOM storage API
        // The wide viewport and overview mode together zoom the page out to fit the screen width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //加载页面
        mWebView.loadUrl(loginUrl);

        dialog.setContentView(mWebView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        //设置dialog返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Reacts only to the key release, so one back press yields one onFail.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (callback != null)
                        callback.onFail("巴哈登入取消");
                }
                // Returning false leaves the dialog's default back handling in place, which
                // cancels the dialog and so clears the session cookies.
                return false;
            }
        });

        dialog.show();
    }
}
