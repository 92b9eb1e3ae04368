/*
 * Sets up a web view that loads platform pages, gives them user, game and device details, and
 * passes some page messages back to the app. init configures scripting, zoom, storage and caching
 * and installs clients that hide the optional progress view when a load finishes, fails or passes
 * 70 percent. It then builds three maps, turns each into a JSON string and hands them together to
 * the inherited send2JS. Messages arriving through jsCallBack are parsed, and those tagged
 * update_pointInfo go to the registered WebViewJsCallBack. loadEfunUrl is the entry point that
 * shows the progress view before loading.
 */
package com.meldaro.twplatform.modules.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnora.core.component.EfunWebView;
import com.talnora.core.tools.EfunJSONUtil;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.widget.CustomProgressDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformWebView extends EfunWebView {

	protected boolean DISABLE_SSL_CHECK_FOR_TESTING = false;
	/**
	 * May be set after init because the clients read this field at callback time; every hide
	 * checks for null because it may not be set.
	 */
	protected CustomProgressDialog progressDialog;
	/**
	 * Assigned in init and read by jsUserAndDeviceParams, so init must run before that method.
	 */
	private TelephonyManager tm;
	/**
	 * Receives only messages tagged update_pointInfo; if no callback is set, those messages are
	 * dropped.
	 */
	private WebViewJsCallBack webViewJsCallBack;
	
	public PlatformWebView(Context context) {
		super(context);
	}

	public PlatformWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCustomProgressDialog(CustomProgressDialog dialog) {
		this.progressDialog = dialog;
	}

	public void init(PlatformEntity platformEntity){
		// Must be assigned before the device map is built further down in this method.
		tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDomStorageEnabled(true);
        //设置内置字体大小
		settings.setDefaultFontSize(20);
		//设置缓存大小为4M
		settings.setAppCacheMaxSize(1024 * 1024 * 4);
		//设置缓存路径
		settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
		settings.setAllowFileAccess(true);
		//开启缓存
		settings.setAppCacheEnabled(true);
		requestFocusFromTouch();

		setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				// Logs the failure and hides the progress view so it does not stay up after a
				// failed load.
				EfunLogUtil.logD("platform", "errorCode:" + errorCode);
				EfunLogUtil.logD("platform", "failingUrl:" + failingUrl);
				if (progressDialog != null) {
					progressDialog.setVisibility(View.GONE);
				}

			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
										   SslError error) {
				if (DISABLE_SSL_CHECK_FOR_TESTING) {
					handler.proceed();
				} else {
					super.onReceivedSslError(view, handler, error);
					handler.cancel();
				}

				if (progressDialog != null) {
					progressDialog.setVisibility(View.GONE);

				}
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the progress view when loading ends, in case progress had not already
				// passed 70.
				if (progressDialog != null) {
					progressDialog.setVisibility(View.GONE);
				}

				EfunLogUtil.logD("platform", "webview load onPageFinished:" +url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				EfunLogUtil.logD("platform", "shouldOverrideUrlLoading:" + url);
				// Loads every link in this same view and returns true, so navigation never leaves
				// for another app. These loads bypass loadEfunUrl, so the progress view is not
				// shown again.
				view.loadUrl(url);
				return true;
			}

		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(final WebView view, final int newProgress) {

				// Hides the progress view early. At 71 it goes away, while at 70 or below it stays
				// until the page finishes or fails.
				if (newProgress > 70) {
					if (progressDialog != null) {
						progressDialog.setVisibility(View.GONE);
					}
				}
			}
		});

		// A JSONException from any conversion skips send2JS entirely, so the page gets no
		// parameters.
		try {
			HashMap<String, String> platformMap = jsUserAndPlatformParams(platformEntity);
			HashMap<String, String> gameMap = jsUserAndGameParams(platformEntity);
			HashMap<String, String> deviceMap = jsUserAndDeviceParams();
			String platformInfo = EfunJSONUtil.map2jsonString(platformMap);
			String gameInfo = EfunJSONUtil.map2jsonString(gameMap);
			String deviceInfo = EfunJSONUtil.map2jsonString(deviceMap);
			HashMap<String,String> paramsMap = new HashMap<>();

			paramsMap.put("platformInfo", platformInfo);
			paramsMap.put("gameInfo", gameInfo);
			paramsMap.put("deviceInfo", deviceInfo);
			// This nested string is only logged; send2JS receives the map, whose three values are
			// each already a JSON string.
			String params = EfunJSONUtil.map2jsonString(paramsMap);
			EfunLogUtil.logI("platform", "platformInfo：" + platformInfo);
			EfunLogUtil.logI("platform", "gameInfo：" + gameInfo);
			EfunLogUtil.logI("platform", "deviceInfo：" + deviceInfo);
			EfunLogUtil.logI("platform", "paramms：" + params);
			send2JS(paramsMap);
		} catch (JSONException e) {
			EfunLogUtil.logE("js调原生设置时出现异常:" + e.getMessage());
		}
	}

	/**
	 * Mixes the user's credentials from the entity with fixed values for language, client type,
	 * platform and source. userid, sign and timestamp also appear in the game map.
	 */
	private HashMap<String, String> jsUserAndPlatformParams(PlatformEntity entity){
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("userid", entity.getUid());
		paramsMap.put("sign", entity.getSign());
		paramsMap.put("timestamp", entity.getTimestamp());
		paramsMap.put("language", "zh_HK");
		paramsMap.put("version", "android");
		paramsMap.put("platform", "tn");
		paramsMap.put("packageVersion", EfunLocalUtil.getVersionName(getContext()));
		paramsMap.put("fromType", "app");
		return paramsMap;
	}

	/**
	 * Reads device and network details; tm must already have been set by init.
	 */
	private HashMap<String, String> jsUserAndDeviceParams(){
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("deviceType", Build.MODEL);
		paramsMap.put("systemVersion", EfunLocalUtil.getOsVersion());
		paramsMap.put("mac", EfunLocalUtil.getLocalMacAddress(getContext()));
		paramsMap.put("imei", EfunLocalUtil.getLocalImeiAddress(getContext()));
		paramsMap.put("ip",  EfunLocalUtil.getLocalIpAddress(getContext()));
		paramsMap.put("simOperator",  tm.getNetworkOperator());
		return paramsMap;
	}

	/**
	 * Copies the user and role fields straight from the entity.
	 */
	private HashMap<String, String> jsUserAndGameParams(PlatformEntity entity){
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("userid", entity.getUid());
		paramsMap.put("sign", entity.getSign());
		paramsMap.put("timestamp", entity.getTimestamp());
		paramsMap.put("loginType", entity.getLoginType());
		paramsMap.put("channel", entity.getPayFrom());
		paramsMap.put("gameCode", entity.getGameCode());
		paramsMap.put("serverCode", entity.getServerCode());
		paramsMap.put("roleId", entity.getRoleId());
		paramsMap.put("roleLevel", entity.getEfunLevel());
		return paramsMap;
	}

	@Override
	public void jsCallBack(String msg) {
		super.jsCallBack(msg);
		if(!EfunStringUtil.isEmpty(msg)){
			EfunLogUtil.logD("platform", "msg:"+msg);
			//处理msg
			stringToJson(msg);
		}
	}

	/**
	 * Messages that are not valid JSON are caught and printed. Only an object whose pointInfos is
	 * exactly "update_pointInfo" is forwarded, and it is sent as the whole original string.
	 */
	private void stringToJson(String jsonString){
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			if(jsonObject.has("pointInfos")){
				String key = jsonObject.optString("pointInfos");
				if(!EfunStringUtil.isEmpty(key)){
					if(key.equals("update_pointInfo")){
						if(webViewJsCallBack != null){
							webViewJsCallBack.jsCallBack(jsonString);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void setWebViewJsCallBack(WebViewJsCallBack webViewJsCallBack){
		this.webViewJsCallBack = webViewJsCallBack;
	}

	@Override
	public void loadUrl(String url) {
		// Only delegates to the parent; loadEfunUrl also shows the progress view.
		super.loadUrl(url);
	}

	/**
	 * Shows the progress view before loading, and the client callbacks above hide it on finish, on
	 * error or when progress passes 70.
	 */
	public void loadEfunUrl(String url) {
		if (progressDialog != null) {
			progressDialog.setVisibility(View.VISIBLE);
		}
		loadUrl(url);
	}

	/**
	 * Callback for messages from the page's script, delivered as raw JSON text.
	 */
	public interface WebViewJsCallBack{
		void jsCallBack(String msg);
	}
}
