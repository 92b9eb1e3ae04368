/*
 * Shows a dialog, sized from the screen, that displays the announcement page from DataHelper in a
 * WebView, with a close button pinned to its top right. The constructor does all setup through
 * init. init builds the window background and a FrameLayout holding the close image and the
 * WebView, then hands the WebView to initWebView to configure it and start loading. Links tapped
 * inside the page are opened in a Custom Tab instead of the WebView, which falls back to loading
 * them itself only if launching fails.
 */
package com.talnora.tc.modules.announcement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.util.LogUtil;

public class AnnouncementDialog extends Dialog {

    protected static boolean DISABLE_SSL_CHECK_FOR_TESTING=false;

    public AnnouncementDialog(Context context) {
        super(context);
        init();
    }

    private void init() {

        setCanceledOnTouchOutside(true); //外部点击取消
        // The title feature must be requested before any content view is added, or the framework
        // throws, so this stays ahead of addContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        GradientDrawable backDrawable = new GradientDrawable();
        // Translucent white with rounded corners from the shared radius dimension; in this color
        // string the alpha byte comes first.
        backDrawable.setColor(Color.parseColor("#bbffffff"));
        float radius = getContext().getResources().getDimension(R.dimen.e_twui4_radius_m);
        backDrawable.setCornerRadius(radius);
        getWindow().setBackgroundDrawable(backDrawable);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        LogUtil.i("dm.widthPixels "+dm.widthPixels);
        LogUtil.i("dm.heightPixels "+dm.heightPixels);

        ViewGroup.LayoutParams layoutParams;
        int space;
        // Size and spacing follow orientation: landscape takes 65% of the width by 85% of the
        // height, portrait 90% by 65%. space grows with the gap between the long and short sides;
        // for 1920x1080 in landscape it is 1080/90 + 840/35 = 12 + 24 = 36 px, giving a 72 px
        // close button with a 6 px margin.
        if(dm.widthPixels > dm.heightPixels) {
            layoutParams = new ViewGroup.LayoutParams((int) (dm.widthPixels * 0.65), (int) (dm.heightPixels * 0.85));
            space = dm.heightPixels / 90 + (dm.widthPixels - dm.heightPixels) / 35;
        } else {
            layoutParams = new ViewGroup.LayoutParams((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.65));
            space = dm.widthPixels / 90 + (dm.heightPixels - dm.widthPixels) / 35;
        }

        FrameLayout layout = new FrameLayout(getContext());
        layout.setBackgroundColor(Color.TRANSPARENT);
        addContentView(layout, layoutParams);

        ImageView closeView = new ImageView(getContext());
        Glide.with(getContext()).load(R.drawable.e_twui4_announce_close).into(closeView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(space * 2, space * 2);
        int closeMargin = space / 6;
        params.setMargins(0, closeMargin, closeMargin, 0);
        params.gravity = Gravity.RIGHT;
        layout.addView(closeView,params);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnouncementDialog.this.cancel();
            }
        });


        WebView webView = new WebView(getContext());
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The page fills the frame minus space on every side.
        params.setMargins(space, space, space, space);
        layout.addView(webView,params);
        initWebView(webView);

    }

    private void initWebView(WebView webView){

        // Clears any cached page first so each dialog fetches the announcement again, then enables
        // JavaScript, DOM storage and the wide viewport, with overview mode so the page scales to
        // the WebView width.
        webView.clearCache(true);
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(false); //隐藏放大缩小按钮

        String cacheDirPath = getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//兼容处理https
            // From Lollipop on, mixed content is blocked by default; compatibility mode lets some
            // http resources load inside an https page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(true);
        }

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in a Custom Tab and true is always returned, so the WebView
                // does not navigate itself unless launching fails. An Activity context can launch
                // directly. Any other context needs FLAG_ACTIVITY_NEW_TASK, so the intent is
                // started by hand with the tab's animation bundle, since startActivity with
                // options exists only from API 16.
                try {

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder().enableUrlBarHiding();
                    CustomTabsIntent customTabsIntent = builder.build();
                    if(getContext() instanceof Activity){
                        customTabsIntent.launchUrl(getContext(), Uri.parse(url));
                    } else {
                        Intent intent = customTabsIntent.intent;
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getContext().startActivity(intent, customTabsIntent.startAnimationBundle);
                        } else {
                            getContext().startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("error while init OverrideUrlLoading in Announcement");
                    e.printStackTrace();
                    // If no Custom Tab can be started, the link loads inside the dialog instead.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Any certificate error cancels the load, so that page is not shown.
                handler.cancel();
            }

        });
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false); //slide bar
        webView.setWebChromeClient(new WebChromeClient());
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(DataHelper.getAnnouncementUrl(getContext()));
    }

}
