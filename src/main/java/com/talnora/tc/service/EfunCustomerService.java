/*
 * Shows an in-app customer service web page inside a full-screen WebView. onCreate reads the
 * EfunCustomerServiceBean from the launching Intent, fills the user, role and login fields through
 * checkParams, turns them into a JSON string with makeInfo, then loads the service page with the
 * same values as query parameters. Pages can read that JSON through the EFUN_JS_ANDROID_SERVICE
 * bridge, which hands it out only while the current page's host matches the base URL's host, and
 * can close the activity through the same bridge. The system bars are hidden again whenever
 * visibility or window focus changes.
 */
package com.talnora.tc.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnora.core.component.EfunWebChromeClient;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.tc.R;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunCustomerService extends Activity {
	/**
	 * Intent extra key under which the launcher must put a serializable EfunCustomerServiceBean;
	 * onCreate reads it unconditionally.
	 */
	public final static String EFUN_CUSTOMER_SERVICE_BEAN = "EfunCustomerServiceBean";
	/**
	 * Name under which EfunAndroidJS is exposed to page JavaScript.
	 */
	public final static String EFUN_JS_ANDROID_SERVICE = "EFUN_JS_ANDROID_SERVICE";
	/**
	 * When true, onReceivedSslError proceeds past certificate errors; when false, the load is
	 * cancelled.
	 */
	protected static boolean DISABLE_SSL_CHECK_FOR_TESTING = false;

	private ServiceWebChromeClient chromeClient;
	private WebView efunWebView;
	private String preUrl;
	/**
	 * Written by WebViewClient callbacks on the UI thread and read by gameInfo on the JavaScript
	 * bridge thread, hence volatile.
	 */
	private volatile String currentPageUrl;
	private static String LOG_TAG = "EfunCustomerService-->";
    /**
     * Visibility mask applied in onCreate, in the visibility listener and in onWindowFocusChanged
     * on regaining focus.
     */
    public final static int SYSTEM_UI_HIDE = 0x1706;

	private String userid;
	private String servercode;
	private String roleid;
	private String rolename;
	private String vipLevel;
	private String loginType;
	private String loginTimeStamp;
	private String loginSign;
	private String gameCode;
	private String deviceinfo;
	private String language;
	/**
	 * JSON built by makeInfo and cached for gameInfo; it holds the same values as the page URL's
	 * query.
	 */
	private String serviceInfo;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		// setTheme is called here, before setContentView inflates any views, so the chosen theme
		// applies to the layout.
		if (Build.VERSION.SDK_INT >= 21)
			setTheme(android.R.style.Theme_Material_Light);
		else if (Build.VERSION.SDK_INT >= 14)
			setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		else
			setTheme(android.R.style.Theme);

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(SYSTEM_UI_HIDE);
        // re-hide the system bars whenever they become visible again
        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int i) {
                        // Reacts only when the fullscreen bit has been cleared, for example after
                        // the user swipes the bars in.
                        if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
                        }
                    }
                });

		// Order matters: checkParams fills every field that makeInfo and the URL builder read
		// below. A missing extra yields null, and the toString call inside checkParams then
		// throws.
		checkParams((EfunCustomerServiceBean) getIntent().getSerializableExtra(EFUN_CUSTOMER_SERVICE_BEAN));
		makeInfo();
		setContentView(R.layout.e_twui4_activity_customer_service);
        TextView back = (TextView) findViewById(R.id.cs_back);
        back.setText(ResourceUtil.getString(this, "e_twui4_cs_back"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Finishing the activity leads to onDestroy, which tears down the WebView.
						finish();
					}
				});
            }
        });
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.cs_frame_layout);
		efunWebView = new WebView(this);
		WebSettings webSettings = efunWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);                    //启用JS脚本
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//JS可以打开窗口
		webSettings.setLoadsImagesAutomatically(true);             //支持自动加载图片
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // load online by default
		String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setLoadWithOverviewMode(true);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(true); // Enable Content Provider access.
        }

		chromeClient = new ServiceWebChromeClient(this);
		efunWebView.setWebChromeClient(chromeClient);
		// Every navigation stays in this WebView; shouldOverrideUrlLoading loads the URL itself
		// and returns true, so links never leave the activity.
		efunWebView.setWebViewClient(new WebViewClient()
		{
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d(LOG_TAG, "shouldOverrideUrlLoading:" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // currentPageUrl tracks the page being shown so gameInfo can check its host.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
                LogUtil.d(LOG_TAG, "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                currentPageUrl = url;
                super.onPageFinished(view, url);
                LogUtil.d(LOG_TAG, "onPageFinished url:" + url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.d(LOG_TAG, "onReceivedError  errorCode:" + errorCode);
                // Replaces the failed page with a short plain-text message instead of the
                // WebView's default error page.
                view.loadData("Page not find , Please try again later", "text/html", "utf-8");
            }

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				if (DISABLE_SSL_CHECK_FOR_TESTING) {
					handler.proceed();
				} else {
					super.onReceivedSslError(view, handler, error);
					handler.cancel();
				}
			}

        });
		this.efunWebView.addJavascriptInterface(new EfunAndroidJS(),EFUN_JS_ANDROID_SERVICE);
		// Only roleName was URL-encoded (in checkParams); the other values are appended exactly as
		// they were read.
		StringBuilder url = new StringBuilder();
		url.append(preUrl + "cs_gameService.shtml?");
		url.append("fromType=app");
		url.append("&uid="+userid);
		url.append("&sign="+loginSign);
		url.append("&timestamp="+loginTimeStamp);
		url.append("&gameCode="+gameCode);
		url.append("&serverCode="+servercode);
		url.append("&roleid="+roleid);
		url.append("&loginType="+loginType);
		url.append("&roleName="+rolename);
		url.append("&viplvl="+vipLevel);
		url.append("&deviceinfo="+deviceinfo);
		url.append("&language="+language);
		// Logs the page path without the query string.
		LogUtil.i(LOG_TAG, "customer url:"+preUrl + "cs_gameService.shtml");
		efunWebView.loadUrl(url.toString());
		// -1 for width and height is MATCH_PARENT, so the WebView fills the frame.
		frameLayout.addView(efunWebView, -1, -1);
	}

	private void checkParams(EfunCustomerServiceBean customerServiceBean) {
		LogUtil.i(LOG_TAG, "EfunCustomerServiceBean --> " + customerServiceBean.toString());

		userid = customerServiceBean.getEfunUserId();
		// Empty values are only logged; loading continues with whatever value is present.
		if (TextUtils.isEmpty(userid))
			LogUtil.e(LOG_TAG, "userid is empty");
		servercode = customerServiceBean.getEfunServerCode();
		if (TextUtils.isEmpty(servercode))
			LogUtil.e(LOG_TAG, "servercode is empty");
		roleid = customerServiceBean.getEfunRoleId();
		if (TextUtils.isEmpty(roleid))
			LogUtil.e(LOG_TAG, "roleid is empty");
		rolename = customerServiceBean.getEfunRoleName();
		if (TextUtils.isEmpty(rolename))
			LogUtil.e(LOG_TAG, "rolename is empty");

		try {
			// The encoded name is also what makeInfo puts in the JSON, so roleName is URL-encoded
			// in both the query string and gameInfo().
			if (rolename != null)
				rolename = URLEncoder.encode(rolename,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		vipLevel = customerServiceBean.getEfunViplvl();
		if (TextUtils.isEmpty(vipLevel))
			LogUtil.e(LOG_TAG, "vipLevel is empty");
		loginType = DataHelper.getLoginType(this);
		if (TextUtils.isEmpty(loginType))
			LogUtil.e(LOG_TAG, "loginType is empty");
		loginTimeStamp = DataHelper.getLoginTimeStamp(this);
		if (TextUtils.isEmpty(loginTimeStamp))
			LogUtil.e(LOG_TAG, "loginTimeStamp is empty");
		loginSign = DataHelper.getLoginSign(this);
		if (TextUtils.isEmpty(loginSign))
			LogUtil.e(LOG_TAG, "loginSign is empty");
		gameCode = customerServiceBean.getEfunGameCode();
		// gameCode and language fall back to EfunResConfiguration when the bean leaves them empty.
		if (TextUtils.isEmpty(gameCode))
			gameCode = EfunResConfiguration.getGameCode(this);
		language = customerServiceBean.getEfunLanguage();
		if(TextUtils.isEmpty(language))
			language = EfunResConfiguration.getLanguage(this);

		// Example: manufacturer "Maker", model "X1" and OS version "9" give "android_Maker_X1_9".
		deviceinfo = "android_"+Build.MANUFACTURER+"_"+Build.MODEL+"_"+ EfunLocalUtil.getOsVersion();

		preUrl = DomainHelper.getCustomerServiceUrl(this,customerServiceBean.getEfunCustomerServicePreUrl());
		LogUtil.e(LOG_TAG, "preUrl ---> "+preUrl);
	}

	/**
	 * Fields that are still null are skipped, because JSONObject.put with a null value removes the
	 * key. The result is stored in serviceInfo as well as returned.
	 */
	private String makeInfo() {
		JSONObject object = new JSONObject();
		try {
			object.put("fromType", "app");
			object.put("uid", userid);
			object.put("timestamp", loginTimeStamp);
			object.put("gameCode", gameCode);
			object.put("serverCode", servercode);
			object.put("roleid", roleid);
			object.put("loginType", loginType);
			object.put("roleName", rolename);
			object.put("viplvl", vipLevel);
			object.put("deviceinfo", deviceinfo);
			object.put("language", language);
			object.put("sign", loginSign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		serviceInfo = object.toString();
		LogUtil.i(LOG_TAG, "service info created");
		return serviceInfo;
	}

	/**
	 * Compares hosts case-insensitively, so "Host.Example" and "host.example" match. A URL with no
	 * host gives null pageHost, and equalsIgnoreCase(null) returns false.
	 */
	private boolean isServicePage(String pageUrl) {
		if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(preUrl)) {
			return false;
		}
		String baseHost = Uri.parse(preUrl).getHost();
		String pageHost = Uri.parse(pageUrl).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(pageHost);
	}
	
	public final class EfunAndroidJS {

		@JavascriptInterface
        public String gameInfo() {
			// Returns an empty string for any page whose host differs from the base URL's host, or
			// before any page has started loading.
			if (!isServicePage(currentPageUrl)) {
				return "";
			}
			// Rebuilds the JSON lazily if it has not been built yet or came out empty.
			if (TextUtils.isEmpty(serviceInfo)) {
				makeInfo();
			}
            return serviceInfo;
        }

        @JavascriptInterface
        public void close() {finish();}
    }

	public final class ServiceWebChromeClient extends EfunWebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            LogUtil.d(LOG_TAG, "onJsAlert:  url-->"+url + "   message-->"+message);
			// Shows a non-cancelable native dialog in place of the WebView's own alert.
			AlertDialog.Builder builder = new AlertDialog.Builder(EfunCustomerService.this);
            builder.setTitle("提示").setMessage(message).setPositiveButton("確定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Confirming the JsResult releases the page's alert() call; without it the
                    // page's script would stay blocked.
                    result.confirm();
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
			// Returning true tells the WebView that this client has handled the alert.
			return true;
		}

		public ServiceWebChromeClient(Activity act) {
			super(act);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (chromeClient != null) {
			// Every activity result is passed on to the chrome client; the null check covers the
			// case where onCreate has not assigned it.
			chromeClient.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (efunWebView != null) {
			// The field is nulled after destroy so no later code uses a destroyed WebView.
			efunWebView.destroy();
			efunWebView = null;
		}

	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On API 19 and later, gaining focus reapplies the hide mask. Losing focus switches to
        // layout-only flags, which keep the content laid out full screen while letting the bars
        // show.
        if (Build.VERSION.SDK_INT >= 19) {
            if (hasFocus) {
                getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(SYSTEM_UI_HIDE);
            } else {
                getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }
}
