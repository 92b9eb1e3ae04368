/*
 * Implements S2SListener by forwarding each lifecycle call to the EfunKrAdsUtils singleton with
 * the same arguments. s2sRunEvery does extra work before forwarding: it logs a hash of each app
 * signing certificate, then initializes EfunDynamicDomain.
 */
package com.talnora.os.sdk.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.talnora.ads.callback.S2SListener;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicDomain;
import com.talnora.kr.adsutil.EfunKrAdsUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 韩国s2s广告接口实现类
 */
public class S2SAdvertKR implements S2SListener {

    @Override
    public void s2sRunEvery(Context context, Intent intent, int flags) {

        //打印签名的 hash key
        try {
            // GET_SIGNATURES asks for the package's certificates. Each certificate is hashed with
            // SHA, Base64 encoded and logged at info level under the "efunLog" tag.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                EfunLogUtil.logI("efunLog", "hashkey=" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Either failure only prints a stack trace. Control then falls through, so domain
            // setup and the forwarded call still run.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        //初始化动态域名
        EfunDynamicDomain.init(context);

        // Runs after EfunDynamicDomain.init, so the dynamic domain is already set up when the KR
        // utility starts.
        EfunKrAdsUtils.getInstance().s2sRunEvery(context,intent,flags);
    }

    @Override
    public void s2sonDestroy(Context context) {
        EfunKrAdsUtils.getInstance().s2sOnDestroy(context);
    }

    @Override
    public void s2sonStopServic(Context context, Intent intent) {
        EfunKrAdsUtils.getInstance().s2sOnStopServic(context, intent);
    }

    @Override
    public void onlyOnceForADS(Context context, Intent intent, int flags) {
        EfunKrAdsUtils.getInstance().onlyOnceForADS(context, intent, flags);
    }

    @Override
    public void s2sResultRunOnlyOne(Context context) {
        EfunKrAdsUtils.getInstance().s2sResultRunOnlyOne(context);
    }

}
