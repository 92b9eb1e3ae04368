/*
 * initEfunAdsS2S picks a regional S2SListener by market code through reflection, runs its
 * every-launch hook, and runs its once-only hook on the first launch only. It then starts the
 * install referrer lookup, and when that finishes it queues the init request. Requests run one at
 * a time on a single background thread. A success code is stored through S2sSpUtil, and for init
 * the listener's s2sResultRunOnlyOne is posted back to the main thread. initEfunAdsGA queues the
 * same kind of request without a listener.
 */
package com.talnora.ads.call;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.ads.activity.GAInstallReferrer;
import com.talnora.ads.bean.AdsHttpParams;
import com.talnora.ads.callback.S2SListener;
import com.talnora.ads.server.AdsHttpRequest;
import com.talnora.ads.util.S2sSpUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.util.EfunConfigUtil;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告(S2S)入口：每次启动执行各区的 S2SListener，读取一次安装来源后向广告服务器发送启动统计，
 * 直到本地保存了成功的返回码为止。
 */
public class EfunAdsPlatform {

    private static final String TAG = "EfunAdsPlatform";
    /** 各区 S2S 实现类 */
    private static final String S2S_LISTENER_TW = "com.talnora.tc.ads.S2SAdvert";
    /**
     * Only market codes "HT" and "KR" map to a class; every other code gives no listener, and then
     * only the requests run.
     */
    private static final String S2S_LISTENER_KR = "com.talnora.os.sdk.ads.S2SAdvertKR";

    /** 请求按顺序在一个后台线程上执行 */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Results arrive on sExecutor's thread; this handler moves the listener callback onto the main
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 渠道包：先保存广告主和广告伙伴，再按 S2S 初始化
     */
    public static void initEfunAdsWithPartner(Activity activity, String advertiser, String partner) {
        EfunLogUtil.logD(TAG, "advertiser:" + advertiser + " partner:" + partner);
        // The names are stored before init so that AdsHelper.initParams, which reads the stored
        // names when the params are empty, finds them.
        S2sSpUtil.setAdvertisersName(activity, advertiser);
        S2sSpUtil.setPartnerName(activity, partner);
        initEfunAdsS2S(activity);
    }

    public static void initEfunAdsS2S(final Activity activity) {
        S2sSpUtil.adsCurrentVersion();
        // Work that runs after the referrer callback or on the executor captures only the
        // application context, not the Activity.
        final Context context = activity.getApplicationContext();
        final S2SListener listener = createListener(activity);
        if (listener != null) {
            try {
                // No Service starts this, so the intent is null and flags are 0. Exceptions and
                // Errors are caught so that a faulty regional implementation can't stop init or
                // the request.
                listener.s2sRunEvery(activity, null, 0);
            } catch (Exception | Error e) {
                EfunLogUtil.logE(TAG, "s2sRunEvery", e);
            }
            if (!S2sSpUtil.getAdsOnlyFlagState(context)) {
                // The flag is stored before the call, so if onlyOnceForADS throws, it still won't
                // run again on a later launch.
                S2sSpUtil.setAdsOnlyFlagState(context);
                try {
                    listener.onlyOnceForADS(activity, null, 0);
                } catch (Exception | Error e) {
                    EfunLogUtil.logE(TAG, "onlyOnceForADS", e);
                }
            }
        }
        // The init request is queued only from finish(), so it waits for the referrer lookup; if
        // finish is never called, no init request is sent on this launch.
        GAInstallReferrer.getInstance().startConnect(activity, new GAInstallReferrer.InstallReferrerCallback() {
            @Override
            public void finish() {
                request(context, true, listener);
            }
        });
    }

    /**
     * 安装来源读取成功后的GA统计
     */
    public static void initEfunAdsGA(Activity activity) {
        request(activity.getApplicationContext(), false, null);
    }

    private static void request(final Context context, final boolean isInit, final S2SListener listener) {
        // The single-thread executor runs init and GA requests strictly in the order they were
        // queued.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The attempt state is recorded before sending, whether or not the request later
                // succeeds.
                if (isInit) {
                    S2sSpUtil.setS2sInitState(context, true);
                } else {
                    S2sSpUtil.setS2sGaState(context, true);
                }
                AdsHttpRequest request = new AdsHttpRequest(context, isInit);
                AdsHttpParams params = new AdsHttpParams();
                // The start time is when the task runs on the executor, which can be later than
                // the init call.
                params.setAdstartTime(System.currentTimeMillis() + "");
                request.setAdsHttpParams(params);
                String code = successCode(request.requestAds());
                // An empty, unparseable or non-success response stores nothing and never calls the
                // listener.
                if (code == null) {
                    return;
                }
                if (isInit) {
                    S2sSpUtil.setS2sInitSuccess(context, code);
                    if (listener != null) {
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Runs on the main thread after a success; a throw here is
                                    // logged and doesn't affect the stored code.
                                    listener.s2sResultRunOnlyOne(context);
                                } catch (Exception | Error e) {
                                    EfunLogUtil.logE(TAG, "s2sResultRunOnlyOne", e);
                                }
                            }
                        });
                    }
                } else {
                    S2sSpUtil.setS2sGaSuccess(context, code);
                }
            }
        });
    }

    /**
     * 返回成功的 code，其他情况返回 null
     */
    private static String successCode(String result) {
        // Null and empty both count as failure without trying to parse.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            // optString returns "" for a missing key and turns a number into text: {"code":1000}
            // gives "1000" and succeeds, {"code":"e1001"} gives null, and invalid JSON is logged
            // and gives null.
            String code = new JSONObject(result).optString("code");
            if ("1000".equals(code) || "e1000".equals(code)) {
                return code;
            }
        } catch (Exception e) {
            EfunLogUtil.logE(TAG, "ads result:" + result, e);
        }
        return null;
    }

    private static S2SListener createListener(Context context) {
        String marketCode = EfunConfigUtil.getMarketCodeConfig(context);
        // For example "HT" gives S2S_LISTENER_TW, "KR" gives S2S_LISTENER_KR, and "JP" or null
        // gives no class.
        String className = "HT".equals(marketCode) ? S2S_LISTENER_TW
                : "KR".equals(marketCode) ? S2S_LISTENER_KR : null;
        if (className == null) {
            return null;
        }
        try {
            // The class needs an accessible no-argument constructor. If the class is absent from
            // the build, or isn't an S2SListener, the exception is logged and null is returned, so
            // init carries on without a listener.
            return (S2SListener) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            EfunLogUtil.logE(TAG, "S2SListener:" + className, e);
            return null;
        }
    }
}
