/*
 * Reads the Google Play install referrer once, stores its parameters and reports the install to
 * Google Analytics before telling the caller it is done. `startConnect` finishes at once if a
 * referrer is already saved; otherwise it opens an `InstallReferrerClient`. On a successful setup
 * the listener posts message 0 to a main-thread handler. That handler reads the details, parses
 * and re-encodes them, saves them and then calls `endConnect`, which posts message 1 so that
 * `finish` runs on the main thread. Failed setups and read errors go through `retry`, which allows
 * one reconnect. The activity, client, callback and reconnect counter are held on the single
 * shared instance.
 */
package com.talnora.ads.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.talnora.ads.analytics.GoogleAnalytics;
import com.talnora.ads.call.EfunAdsPlatform;
import com.talnora.ads.util.S2sSpUtil;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GAInstallReferrer {

    /**
     * Created eagerly, so all callers share one client, callback and retry counter.
     */
    private static GAInstallReferrer installReferrer = new GAInstallReferrer();

    public static GAInstallReferrer getInstance() {
        return installReferrer;
    }

    private Activity activity = null;
    private InstallReferrerClient referrerClient;
    private InstallReferrerCallback callback;

    public interface InstallReferrerCallback {
        public void finish();
    }

    // 初始化
    public synchronized void startConnect(Activity mActivity, InstallReferrerCallback callback) {
        // A saved non-null referrer means the work was done earlier; in that case `finish` runs
        // synchronously on the caller's thread.
        String referrer = S2sSpUtil.getReferrer(mActivity, null);
        if (referrer != null) {
            callback.finish();
            return;
        }
        this.callback = callback;
        this.activity = mActivity;
        referrerClient = InstallReferrerClient.newBuilder(activity).build();
        referrerClient.startConnection(referrerstate);
    }

    private InstallReferrerStateListener referrerstate = new InstallReferrerStateListener() {
        @Override
        public void onInstallReferrerSetupFinished(int i) {
            EfunLogUtil.logI("获取installReferrer状态值:" + i);
            // OK reads the referrer on the main thread. FEATURE_NOT_SUPPORTED and unknown codes
            // give up. SERVICE_UNAVAILABLE, SERVICE_DISCONNECTED and DEVELOPER_ERROR retry.
            switch (i) {
                case InstallReferrerResponse.OK:
                    // Connection established
                    //连接成功，开始获取referrer
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessage(message);
                    break;
                case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    // API not available on the current Play Store app.
                    endConnect();
                    break;
                case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    // Connection couldn't be established
                    retry();
                    break;
                case InstallReferrerResponse.SERVICE_DISCONNECTED:
                    // 连接断开
                    retry();
                    break;
                case InstallReferrerResponse.DEVELOPER_ERROR:
                    retry();
                    break;
                default:
                    endConnect();
            }
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
            //连接断开
            retry();
        }
    };

    /**
     * Set to 1 on the first retry and never reset, so the instance reconnects at most once.
     */
    private int disconnecttime = 0;

    /**
     * The first failure reconnects with the same listener. Any later failure, or a missing client,
     * ends the connection and finishes.
     */
    private void retry() {
        if (referrerClient != null) {
            if (disconnecttime == 0) {
                disconnecttime = 1;
                referrerClient.startConnection(referrerstate);
            } else endConnect();
        } else endConnect();
    }


    /**
     * `finish` is delivered only through message 1 on the main looper, and only when a callback
     * was stored.
     */
    private void endConnect() {
        if (referrerClient != null) {
            referrerClient.endConnection();
        }
        if (callback != null) {
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Message 0 reads and stores the referrer; any other message calls `finish`.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    if (referrerClient == null || activity == null) return;
                    ReferrerDetails response = referrerClient.getInstallReferrer();
                    if (response == null) return;
                    String referrer = response.getInstallReferrer();
                    long referrerClickTime = response.getReferrerClickTimestampSeconds();
                    long appInstallTime = response.getInstallBeginTimestampSeconds();
                    boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                    EfunLogUtil.logI("安装广播>对象内存地址:" + response);
                    EfunLogUtil.logI("安装广播>referrer链接内容:" + referrer);
                    EfunLogUtil.logI("安装广播>链接点击时间戳:" + referrerClickTime);
                    EfunLogUtil.logI("安装广播>apk安装时间戳:" + appInstallTime);
                    EfunLogUtil.logI("安装广播>该应用是否来源于免安装应用:" + instantExperienceLaunched);
                    //解析广告参数
                    String decode = URLDecoder.decode(referrer, "UTF8");
                    //对referrer解码
                    String[] array = decode.split("&");
                    Map<String, String> params = new HashMap<String, String>();
                    //拆分referrer
                    for (String param : array) {
                        // "efun_region=tw" maps to efun_region → "tw", a bare "flag" maps to "",
                        // and "a=b=c" keeps only "b".
                        String[] temp = param.split("=");
                        if (temp.length < 2) {
                            params.put(temp[0], "");
                        } else {
                            params.put(temp[0], temp[1]);
                        }
                    }
                    // Missing keys are stored as empty strings rather than null.
                    String thirdPlat = params.get("efun_thirdplat") == null ? "" : params.get("efun_thirdplat");
                    String region = params.get("efun_region") == null ? "" : params.get("efun_region");
                    StringBuffer mStringBuffer = new StringBuffer();
                    // Rejoins the decoded pairs with "&". When the referrer is empty, the buffer
                    // stays empty and no leading "&" is added.
                    for (int i = 0; i < array.length; i++) {
                        if (mStringBuffer.toString().length() <= 0) {
                            mStringBuffer.append(array[i]);
                        } else {
                            mStringBuffer.append("&" + array[i]);
                        }
                    }
                    if (mStringBuffer.toString().length() > 0) {
                        mStringBuffer.append("&");
                    }
                    // For example, "utm_source=x" becomes
                    // "utm_source=x&referrerClickTime=…&appInstallTime=…&instantExperienceLaunched=false".
                    mStringBuffer.append("referrerClickTime=" + referrerClickTime)
                            .append("&appInstallTime=" + appInstallTime)
                            .append("&instantExperienceLaunched=" + instantExperienceLaunched);
                    // url编码
                    referrer = URLEncoder.encode(mStringBuffer.toString(), "UTF8");
                    S2sSpUtil.setReferrer(activity, referrer);
                    S2sSpUtil.setRegion(activity, region);
                    S2sSpUtil.setEfunAdsThirdPlat(activity, thirdPlat);
                    //GA初始化,此处是安装广播，需要初始化一次
                    EfunAdsPlatform.initEfunAdsGA(activity);
                    // The install event is sent only when a tracking id is configured, and a
                    // tracking failure does not stop the rest of the flow.
                    if (!TextUtils.isEmpty(referrer) && !TextUtils.isEmpty(EfunResConfiguration.getGoogleAnalyticsTrackingId(activity))) {
                        try {
                            GoogleAnalytics.tarckerEvent(activity, referrer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    endConnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    retry();
                }
                return;
            }
            if (callback != null) callback.finish();
        }
    };


}
