package com.talnora.core.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talnora.core.tools.EfunJSONUtil;
import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;

/**
 * 带 JS 桥的 WebView。
 * 网页通过 window.{@value #JS_BRIDGE_NAME}.jsCallBack(msg) 调原生（转到 {@link #jsCallBack(String)}，在主线程）；
 * 原生通过 {@link #send2JS(HashMap)} 交给网页的参数，由网页调 window.{@value #JS_BRIDGE_NAME}.nativeParams() 取回 JSON。
 */
public class EfunWebView extends WebView {

    public static final String JS_BRIDGE_NAME = "EfunJsBridge";

    private volatile String nativeParams = "{}";

    public EfunWebView(Context context) {
        super(context);
        installBridge();
    }

    public EfunWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        installBridge();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void installBridge() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), JS_BRIDGE_NAME);
    }

    /**
     * JS 调原生的入口，子类处理消息
     */
    public void jsCallBack(String msg) {
        EfunLogUtil.logD("EfunWebView", "jsCallBack: " + msg);
    }

    /**
     * 交给网页的参数
     */
    public void send2JS(HashMap<String, String> params) {
        try {
            nativeParams = EfunJSONUtil.map2jsonString(params);
        } catch (Exception e) {
            EfunLogUtil.logE("EfunWebView", "send2JS failed", e);
        }
    }

    private class Bridge {

        @JavascriptInterface
        public void jsCallBack(final String msg) {
            post(new Runnable() {
                @Override
                public void run() {
                    EfunWebView.this.jsCallBack(msg);
                }
            });
        }

        @JavascriptInterface
        public String nativeParams() {
            return nativeParams;
        }
    }
}
