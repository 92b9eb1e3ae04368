/*
 * Base activity for web top-up. Subclasses supply the order beans, card data and the preferred and
 * spare pay domains. onCreate builds the payment-page URL from a domain and the web order fields,
 * then loads it in a JavaScript-enabled WebView. If the main page fails to load from the first
 * domain, the spare domain is tried once. When the activity really finishes, the wallet listener
 * is told that this top-up ended without success.
 */
package com.talnora.googlepay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;
import com.talnora.googlepay.callback.EfunWalletService;

/**
 * 网页储值界面的基类：子类提供订单信息与储值域名，这里在 WebView 中打开储值域名上的储值页面。
 * 储值结果由服务器通知游戏服务器；页面关闭时本次储值在SDK侧结束（以失败通知储值结果监听）。
 */
public abstract class BaseGoogleWebActivity extends Activity {

    private static final String TAG = "efunWebPay";

    /** 储值域名上的网页储值页面 */
    static final String URL_WEB_PAY = "webPay/index.shtml";

    private String payPreferredUrl;
    private String paySpareUrl;
    private WebView webView;
    /**
     * Guards the fallback so the spare domain is loaded at most once, even if it fails as well.
     */
    private boolean loadedSpare = false;

    protected GoogleOrderBean googleOrderBean;
    protected WebOrderBean webOrderBean;

    protected abstract GoogleOrderBean initGoogleOrderBean();

    protected abstract WebOrderBean initWebOrderBean();

    protected abstract String cardData();

    /**
     * 设置窗口与储值域名，在设置内容之前调用
     */
    protected abstract void initPay();

    public void setPayPreferredUrl(String payPreferredUrl) {
        this.payPreferredUrl = payPreferredUrl;
    }

    public void setPaySpareUrl(String paySpareUrl) {
        this.paySpareUrl = paySpareUrl;
    }

    public WebView getWebView() {
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPay must run first: by its contract it sets the domains, and payPageUrl reads them
        // below.
        initPay();
        googleOrderBean = initGoogleOrderBean();
        webOrderBean = initWebOrderBean();
        // Card data from the subclass's cardData() is used only when the web order bean has none
        // of its own.
        if (TextUtils.isEmpty(webOrderBean.getCardData())) {
            webOrderBean.setCardData(cardData());
        }

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load every link itself, so navigation stays
                // inside this activity.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 首选域名打不开时改用备用域名
                if (request.isForMainFrame() && !loadedSpare && !TextUtils.isEmpty(paySpareUrl)) {
                    // Only main-frame errors trigger the fallback, so a failed image or script
                    // does not. The fallback also needs a non-empty spare domain.
                    loadedSpare = true;
                    view.loadUrl(payPageUrl(paySpareUrl));
                }
            }
        });
        setContentView(webView);

        // Falls back to the spare domain when no preferred one is set. If both are empty,
        // payPageUrl builds a relative address starting with "/".
        String url = payPageUrl(TextUtils.isEmpty(payPreferredUrl) ? paySpareUrl : payPreferredUrl);
        EfunLogUtil.logI(TAG, "web pay url: " + url);
        webView.loadUrl(url);
    }

    /**
     * 储值页面地址：域名 + 页面 + 订单信息
     */
    protected String payPageUrl(String domain) {
        // A null domain is treated as empty, and a trailing "/" is added only when missing.
        // Example: domain "pay" becomes "pay/webPay/index.shtml?levelType=…&gameCode=…", while
        // "pay/" does not get a second slash.
        String base = domain == null ? "" : domain;
        if (!base.endsWith("/")) {
            base += "/";
        }
        // appendQueryParameter percent-encodes each value. Null order fields are sent as empty
        // parameters rather than left out, so every key is always present.
        Uri.Builder builder = Uri.parse(base + URL_WEB_PAY).buildUpon()
                .appendQueryParameter("levelType", value(webOrderBean.getLevelType()))
                .appendQueryParameter("userId", value(webOrderBean.getUserId()))
                .appendQueryParameter("creditId", value(webOrderBean.getCreditId()))
                .appendQueryParameter("roleId", value(webOrderBean.getRoleId()))
                .appendQueryParameter("serverCode", value(webOrderBean.getServerCode()))
                .appendQueryParameter("efunLevel", value(webOrderBean.getEfunLevel()))
                .appendQueryParameter("efunRole", value(webOrderBean.getEfunRole()))
                .appendQueryParameter("remark", value(webOrderBean.getRemark()))
                .appendQueryParameter("cardData", value(webOrderBean.getCardData()))
                .appendQueryParameter("gameCode", EfunResConfiguration.getGameCode(this));
        return builder.build().toString();
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's page history; only when there is no history left does it
        // close the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // isFinishing separates a real close from a destroy caused by a configuration change, so
        // the failure notice is not sent when the activity is only being recreated.
        if (isFinishing()) {
            EfunWalletService.getInstance().notifyWallet(new EfunBaseWalletBean(false, ""));
        }
        if (webView != null) {
            // Releases the WebView, and the null lets onBackPressed's null check skip it
            // afterwards.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
