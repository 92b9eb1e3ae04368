/*
 * Blocking implementation of the two statistics requests. Both build the same form map from the
 * inherited httpParams and context, and the channel install request adds the stored thirdPlat
 * value. Both post through request, which tries the preferred domain, then the spare one, and
 * returns the first non-empty body or null.
 */
package com.talnora.ads.impl;

import android.text.TextUtils;

import com.talnora.ads.base.BaseAds;
import com.talnora.ads.util.S2sSpUtil;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述: S2S请求实现类，向广告服务器发送启动/渠道安装统计（阻塞，须在后台线程调用）
 */
public class AdsImpl extends BaseAds {

    /** 应用启动统计 */
    private static final String ADS_STATISTICS = "ads_statistics.shtml";
    /** 渠道安装统计 */
    private static final String ADS_INSTALL_THIRDPLAT = "ads_installThirdplat.shtml";

    public AdsImpl() {
    }

    @Override
    public String adsStatistics() {
        // The launch request sends only the shared fields; thirdPlat is not included.
        return request(ADS_STATISTICS, buildParams());
    }

    @Override
    public String installThirdplatStatistics() {
        Map<String, String> params = buildParams();
        // thirdPlat comes from storage with "" as its default, so it is always present in this
        // request, possibly empty.
        params.put("thirdPlat", S2sSpUtil.getEfunAdsThirdPlat(context, ""));
        return request(ADS_INSTALL_THIRDPLAT, params);
    }

    /**
     * Needs both httpParams and context set through BaseAds first; a null httpParams throws
     * NullPointerException on the first get.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameCode", httpParams.getGameCode());
        params.put("advertiser", httpParams.getAdvertiser());
        params.put("partner", httpParams.getPartner());
        params.put("referrer", httpParams.getReferrer());
        params.put("region", httpParams.getRegion());
        params.put("androidid", httpParams.getAndroidId());
        params.put("advertising_id", httpParams.getAdvertisingId());
        params.put("adsType", httpParams.getAdsType());
        params.put("adstartTime", httpParams.getAdstartTime());
        params.put("adendTime", httpParams.getAdendTime());
        params.put("packageName", context.getPackageName());
        return params;
    }

    /**
     * 先请求主域名，返回为空时再请求备用域名
     */
    private String request(String action, Map<String, String> params) {
        // Starting from "" means that when both domains are empty or unset, no request is made and
        // the method returns null.
        String result = "";
        String[] domains = {EfunResConfiguration.getAdsPreferredUrl(context), EfunResConfiguration.getAdsSpareUrl(context)};
        for (String domain : domains) {
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            // A missing trailing slash is added, so "x" and "x/" both give "x/" followed by the
            // action.
            String url = (domain.endsWith("/") ? domain : domain + "/") + action;
            EfunLogUtil.logD("efunLog", "ads request:" + url + " params:" + params);
            result = HttpRequest.post(url, params);
            // The spare domain is tried only when the preferred one returns empty or null.
            if (!TextUtils.isEmpty(result)) {
                break;
            }
        }
        EfunLogUtil.logD("efunLog", "ads result:" + result);
        // An empty body becomes null, as BaseAds documents for failure.
        return TextUtils.isEmpty(result) ? null : result;
    }
}
