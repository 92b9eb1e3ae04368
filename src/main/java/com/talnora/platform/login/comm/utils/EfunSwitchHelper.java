/*
 * Requests switch settings for several types in one HTTP call and hands the result to an
 * OnEfunSwitchCallBack. switchInitByTypeNames picks the host, builds the request with game code,
 * type names and language, and routes every outcome through deliver. Success wraps the response
 * text in SwitchParameters, while failure and cancellation wrap an empty string, so the callback
 * gets an object either way. No state is kept between calls.
 */
package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.DomainBean;
import com.talnora.core.url.EfunDynamicDomain;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

/**
 * 统一开关：一次请求取回多个类型的开关配置。
 * 域名：动态域名或字符串资源 efunLoginSwitchUrl；为空时用登录域名。
 */
public class EfunSwitchHelper {

    private static final String TAG = "EfunSwitchHelper";
    /**
     * 统一开关接口
     */
    public static final String SWITCH_INTERFACE = "unifySwitch/getSwitchByTypes.shtml";

    /**
     * 请求 typeNames（逗号分隔）的开关，在主线程回调；回调的结果不为 null。
     */
    public static void switchInitByTypeNames(Context context, String typeNames, final OnEfunSwitchCallBack callBack) {
        // Host selection works in this order. First a switch URL from the dynamic domain, then the
        // efunLoginSwitchUrl string resource (both used with no spare host), then the dynamic
        // domain's login hosts, and last the configured login hosts. Example: with no dynamic
        // domain and an empty resource, the request falls through to the preferred and spare login
        // URLs from EfunResConfiguration.
        String preferredDomain;
        String spareDomain;
        DomainBean domainBean = EfunDynamicDomain.getDomain(context);
        String switchUrl = domainBean == null ? null : domainBean.getEfunLoginSwitchUrl();
        if (TextUtils.isEmpty(switchUrl)) {
            switchUrl = EfunResourceUtil.findStringByName(context, "efunLoginSwitchUrl");
        }
        if (!TextUtils.isEmpty(switchUrl)) {
            preferredDomain = switchUrl;
            spareDomain = "";
        } else if (domainBean != null && !TextUtils.isEmpty(domainBean.getEfunLoginPreferredUrl())) {
            preferredDomain = domainBean.getEfunLoginPreferredUrl();
            spareDomain = domainBean.getEfunLoginSpareUrl();
        } else {
            preferredDomain = EfunResConfiguration.getLoginPreferredUrl(context);
            spareDomain = EfunResConfiguration.getLoginSpareUrl(context);
        }
        EfunLogUtil.logD(TAG, "switch types: " + typeNames + " domain: " + preferredDomain);

        // The preferred and spare hosts both go to the request with the same interface path. A
        // null typeNames is sent as an empty string.
        new EfunHttpRequest.Builder()
                .context(context)
                .url(preferredDomain, spareDomain, SWITCH_INTERFACE)
                .header("Accept-Language", EfunResConfiguration.getNewSDKLanguage(context))
                .param("gameCode", EfunResConfiguration.getGameCode(context))
                .param("typeNames", typeNames == null ? "" : typeNames)
                .param("language", EfunResConfiguration.getSDKLanguage(context))
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The raw response body goes to SwitchParameters unchanged; no parsing
                        // happens in this class.
                        deliver(callBack, new SwitchParameters(result));
                    }

                    @Override
                    public void onFailed(String str) {
                        EfunLogUtil.logE(TAG, "switch request failed: " + str);
                        // A failed request still calls back, with an empty-string
                        // SwitchParameters, so callers get a reply instead of silence.
                        deliver(callBack, new SwitchParameters(""));
                    }

                    @Override
                    public void onCancelled() {
                        // Cancellation is reported exactly like failure, with an empty-string
                        // result.
                        deliver(callBack, new SwitchParameters(""));
                    }
                })
                .build()
                .execute();
    }

    /**
     * Shared by all three request outcomes. A null callback means no result is wanted, and the
     * call is skipped.
     */
    private static void deliver(OnEfunSwitchCallBack callBack, SwitchParameters parameters) {
        if (callBack != null) {
            callBack.switchCallBack(parameters);
        }
    }

    /**
     * 清除开关缓存。开关结果不在本地缓存（每次 switchInitByTypeNames 都请求服务器），这里只记录日志。
     */
    public static void cleanUnifySwitch(Context context) {
        EfunLogUtil.logD(TAG, "cleanUnifySwitch: no cached switch");
    }
}
