/*
 * initParams fills an AdsHttpParams in place. Stored advertiser, partner, referrer and region fill
 * only empty fields. The game code, Android id, advertising id and request type are always set,
 * and a start time is added only if one is missing.
 */
package com.talnora.ads.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.ads.bean.AdsHttpParams;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.GoogleAdUtil;

/**
 * @描述: S2S请求参数处理：广告主、广告伙伴、安装来源等从本地数据库取，再补充游戏和设备信息
 */
public class AdsHelper {

    public void initParams(Context context, AdsHttpParams params, boolean isInit) {
        if (TextUtils.isEmpty(params.getAdvertiser())) {
            // Stored values default to "", so after this the field is never null but may still be
            // empty.
            params.setAdvertiser(S2sSpUtil.getAdvertisersName(context, ""));
        }
        if (TextUtils.isEmpty(params.getPartner())) {
            params.setPartner(S2sSpUtil.getPartnerName(context, ""));
        }
        if (TextUtils.isEmpty(params.getReferrer())) {
            params.setReferrer(S2sSpUtil.getReferrer(context, ""));
        }
        if (TextUtils.isEmpty(params.getRegion())) {
            params.setRegion(S2sSpUtil.getRegion(context, ""));
        }
        // Unlike the fields above, these are overwritten even when the caller already set them.
        params.setGameCode(EfunResConfiguration.getGameCode(context));
        params.setAndroidId(EfunLocalUtil.getLocalAndroidId(context));
        // 先取已缓存的广告id，没有时在后台线程直接查询（主线程不能查询）
        String advertisingId = GoogleAdUtil.getAdvertisingId(context);
        // On the main thread with no cached id, the direct query is skipped and the id is sent
        // empty.
        if (TextUtils.isEmpty(advertisingId) && Looper.myLooper() != Looper.getMainLooper()) {
            advertisingId = GoogleUtil.getAdvertisingId(context);
        }
        // A null from either lookup is sent as "".
        params.setAdvertisingId(advertisingId == null ? "" : advertisingId);
        params.setAdsType(isInit ? "init" : "ga");
        // Keeps an earlier start time, such as the one EfunAdsPlatform.request sets, and fills one
        // in only when it is missing.
        if (TextUtils.isEmpty(params.getAdstartTime())) {
            params.setAdstartTime(System.currentTimeMillis() + "");
        }
    }
}
