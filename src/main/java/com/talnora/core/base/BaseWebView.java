package com.talnora.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 *  增加chrome处理webview方法[文件选择、Dialog、onActivityResult等]
 *   使用方法 {@link #setEfunWebChromeClient(BaseWebChromeClient)}
 *   和 {@link #onActivityResult(int, int, Intent)}
 */
public class BaseWebView extends WebView {
    BaseWebChromeClient chromeClient;

    /**
     * Every constructor installs a default chrome client and its settings, so a view inflated from
     * XML is set up the same way as one built in code.
     */
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        configureWebView();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureWebView();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureWebView();
    }

    public BaseWebView(Context context) {
        super(context);
        configureWebView();
    }
    /**
     * 设置webChrome,必须继承{@link BaseWebChromeClient}
     * @param webChromeClient
     */
    public void setEfunWebChromeClient(BaseWebChromeClient webChromeClient) {
         // The client is also kept in a field so that onActivityResult reaches it; a client set
         // through plain setWebChromeClient would not get results.
         this.setWebChromeClient(webChromeClient);
        this.chromeClient = webChromeClient;
    }
    /**
     * 处理webview参数
     */
    protected void configureWebView() {
        // The client gets the Activity only when the view's context is one; otherwise the
        // no-argument client is used.
        if (getContext() instanceof Activity) {
            chromeClient = new BaseWebChromeClient((Activity) getContext());
        } else {
            chromeClient = new BaseWebChromeClient();
        }
        this.setWebChromeClient(chromeClient);
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        //启用或禁用 文件访问
        settings.setAllowFileAccess(true);
        //Sets whether the the application caches should be enabled(启用) on this WebView.
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //启用或禁用 数据库
        settings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //--启用或禁用 WebView内容的URL访问
            settings.setAllowContentAccess(true);
        }
        // 缓存路径
        settings.setAppCachePath(getContext().getCacheDir().toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //启用或禁用 file schemes（URL的一部分） 来访问 Android内容URL
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        //Sets the text encoding name, used in the HTTP Content-Type header when decoding a byte
        //stream into a String. The default is "UTF-8".
        settings.setDefaultTextEncodingName("UTF-8");
        // Below KitKat, images are not loaded automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
    }
    /**
     * The host activity must forward its results here so the chrome client can finish, for
     * example, a file pick.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
