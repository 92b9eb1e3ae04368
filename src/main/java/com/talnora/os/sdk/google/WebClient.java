/*
 * Full-screen in-app browser built in code. A WebView with JavaScript and DOM storage fills a
 * FrameLayout, with a close button in the top-right corner. The URL comes from the "activityUrl"
 * extra, and back walks the page history before leaving. The static callback from setCallback is
 * taken and cleared in onDestroy, so it fires once per screen, even when the screen closes at once
 * for a missing URL.
 */
package com.talnora.os.sdk.google;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.sdk.callback.EfunWebviewCallback;

/**
 * 全屏网页：读取 Intent 的 "activityUrl" 打开，关闭时回调一次 {@link EfunWebviewCallback#onFinish()}。
 */
public class WebClient extends Activity {

    private static final String TAG = "WebClient";

    /**
     * Static so the caller can hand it over before the activity exists; the latest call wins.
     */
    private static EfunWebviewCallback mCallback;

    private WebView webView;

    public static void setCallback(EfunWebviewCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.WHITE);
        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        layout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        Button closeButton = new Button(this);
        String closeText = EfunResourceUtil.findStringByName(this, "efun_web_close");
        // An empty resource string falls back to "X".
        closeButton.setText(closeText.isEmpty() ? "X" : closeText);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(Color.parseColor("#cc333333"));
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layout.addView(closeButton, closeParams);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through finish, so onDestroy still delivers the callback.
                finish();
            }
        });
        setContentView(layout);

        String url = getIntent().getStringExtra("activityUrl");
        EfunLogUtil.logI(TAG, "activityUrl:" + url);
        // With no URL the screen closes right away; onDestroy still runs and reports onFinish.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the screen only when there is none
        // left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Frees the WebView's resources once the screen is gone.
            webView.destroy();
        }
        // 页面关闭只回调一次
        EfunWebviewCallback callback = mCallback;
        // Cleared before calling, so a callback set inside onFinish for the next page is kept.
        mCallback = null;
        if (callback != null) {
            callback.onFinish();
        }
    }
}
