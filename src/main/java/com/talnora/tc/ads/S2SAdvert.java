/*
 * Implements the S2S listener callbacks. Every run loads dynamic domain and switch data, then
 * starts each ad tracker and the timed push alarm that its EfunHelper switch enables. The one-time
 * result callback starts only the AdsFacebook tracker, and the destroy, stop and once-only hooks
 * do nothing.
 */
package com.talnora.tc.ads;

import android.content.Context;
import android.content.Intent;

import com.talnora.ads.callback.S2SListener;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.util.EfunHelper;

/**
 * 需要上传的宣传
 */
public class S2SAdvert implements S2SListener{

    /**
     * S2S上报，每次运行都执行
     */
    @Override
    public void s2sRunEvery(Context context,Intent intent,int startId) {
        // Domain and switch data are loaded before any tracker or alarm is started.
        EfunTwuiEntrance.init(context);
        if (EfunHelper.addAppflyer(context))
            AdvertUtil.AdsAppflyer.appFlyer(context);
        if (EfunHelper.addAdWords(context))
            AdvertUtil.adsAdWords(context);
        if (EfunHelper.addEfunAlarmPush(context)) {
            // Both values come from string resources. If either is not a plain integer, parseInt
            // throws NumberFormatException and setAlarmPush is never reached.
            int startTime = Integer.parseInt(EfunResourceUtil.findStringByName(context, "EFUN_ALARMPUSH_BROADCAST_START"));
            int cycleTime = Integer.parseInt(EfunResourceUtil.findStringByName(context, "EFUN_ALARMPUSH_BROADCAST_CYCLE"));
            EfunLogUtil.logI("定時推送广播开始分鐘 --> "+ startTime);
            EfunLogUtil.logI("定時推送广播周期 --> "+ cycleTime);
            EfunHelper.setAlarmPush(context, startTime, cycleTime);
        }
    }

    /**
     * S2S上报结果回调，只执行一次
     */
    @Override
    public void s2sResultRunOnlyOne(Context context) {
        if (EfunHelper.addFacebook(context))
            AdvertUtil.AdsFacebook.facebook(context);
    }

    /**
     * These three hooks are left empty, so destroy, stop and the once-only ads event have no
     * effect here.
     */
    @Override
    public void s2sonDestroy(Context context) {

    }

    @Override
    public void s2sonStopServic(Context context,Intent intent) {

    }

    @Override
    public void onlyOnceForADS(Context context,Intent intent,int startId) {

    }
}
