/*
 * Opens an announcement or ads-wall web popup, sized by the entity's width and height ratios. The
 * entity's announce flag decides which string resource supplies the URL.
 */
package com.talnora.interfaces.feature.adswall.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.adswall.IEfunAdsWall;
import com.talnora.sdk.entrance.entity.EfunAdsWallEntity;
import com.talnora.web.ads.inter.EfunAdsWeb;

/**
 * 默认广告墙：公告或广告墙页面以网页弹窗显示，地址来自字符串资源 efunAnnounceUrl / efunAdsWallUrl。
 */
public class EfunAdsWallDefault extends EfunBaseProduct implements IEfunAdsWall {

    private static final String KEY_ADS_WALL_URL = "efunAdsWallUrl";
    private static final String KEY_ANNOUNCE_URL = "efunAnnounceUrl";

    @Override
    public void openAdsWall(Activity activity, EfunAdsWallEntity mAdsWallEntity) {
        String url = EfunResourceUtil.findStringByName(activity,
                mAdsWallEntity.isAnnounce() ? KEY_ANNOUNCE_URL : KEY_ADS_WALL_URL);
        // With no URL the popup is skipped but the close callback still fires, so a caller waiting
        // for the close event still hears back.
        if (TextUtils.isEmpty(url)) {
            EfunLogUtil.logI(TAG, "打开的url为空");
            // The close callback is optional here and when passed to the popup.
            if (mAdsWallEntity.getCloseCallBack() != null) {
                mAdsWallEntity.getCloseCallBack().webViewClosed();
            }
            return;
        }
        EfunLogUtil.logI(TAG, "打开的url = " + url);
        new EfunAdsWeb(activity, url, mAdsWallEntity.getWidthRatio(), mAdsWallEntity.getHeightRatio(),
                mAdsWallEntity.getCloseCallBack()).show();
    }
}
