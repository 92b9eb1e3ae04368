/*
 * Builds a dialog holding a WebView sized as a fraction of the screen, with a close button pinned
 * at the top right. It loads the given URL and notifies CloseCallBack when the dialog goes away.
 * The constructor runs init, which requests window features before any content is added, lays out
 * the views, installs the one dismiss listener that leads to the callback, and only then starts
 * loading. getWebView hands the view to callers for further setup.
 */
package com.talnora.web.ads.inter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * 广告墙 / 公告 / 评论网页弹窗：一个 WebView 加一个关闭按钮，按屏幕比例设置大小。
 * 关闭按钮、返回键、点击外部都会关闭弹窗，并且只回调一次 {@link CloseCallBack#webViewClosed()}。
 */
public class EfunAdsWeb extends Dialog {

    private static final String TAG = "EfunAdsWeb";

    public interface CloseCallBack {
        void webViewClosed();
    }

    private final CloseCallBack closeCallBack;
    /**
     * Guards the dismiss listener so stopLoading and the callback run once, even if dismissal is
     * reported again.
     */
    private boolean closed = false;
    private WebView webView;

    public EfunAdsWeb(Activity activity, String url, float widthRatio, float heightRatio, CloseCallBack closeCallBack) {
        super(activity);
        this.closeCallBack = closeCallBack;
        init(activity, url, widthRatio, heightRatio);
    }

    private void init(Activity activity, String url, float widthRatio, float heightRatio) {
        // A window feature must be requested before content is added, which is why this leads
        // init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.WHITE);
        // Size is a share of the screen in pixels. On a 1080x1920 screen, ratios 0.8 and 0.6 give
        // 864x1152, with the int cast truncating any fraction.
        addContentView(layout, new ViewGroup.LayoutParams((int) (dm.widthPixels * widthRatio), (int) (dm.heightPixels * heightRatio)));

        webView = new WebView(activity);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient());
        layout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        Button closeButton = new Button(activity);
        // When the string resource yields empty text, the button shows X instead.
        String closeText = EfunResourceUtil.findStringByName(activity, "efun_web_close");
        closeButton.setText(closeText.isEmpty() ? "X" : closeText);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(Color.parseColor("#cc333333"));
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layout.addView(closeButton, closeParams);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; the callback runs from the dismiss listener below.
                dismiss();
            }
        });

        // Dismiss covers the close button, back and an outside tap, so the callback has one place.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (closed) {
                    return;
                }
                closed = true;
                EfunLogUtil.logI(TAG, "webView closed");
                // Stops any page still loading once the dialog is gone.
                webView.stopLoading();
                if (closeCallBack != null) {
                    closeCallBack.webViewClosed();
                }
            }
        });

        // Loading starts last, after the client and all listeners are in place.
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }
}
