/*
 * Shares through Facebook, sending photos or a link depending on the entity, and adapts the
 * proxy's three outcomes to the SDK share callback. Success becomes onShareSuccess with an empty
 * Bundle. Cancel and error both become onShareFail with a Bundle whose "message" key holds the
 * reason. A null callback on the entity drops every outcome.
 */
package com.talnora.interfaces.feature.share.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.efun.EfunFacebookProxy;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.share.IEfunShare;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Facebook 分享：有本地图片时分享图片，否则分享链接，都经 EfunFacebookProxy 交给 FbShareActivity。
 */
public class EfunShareFacebook extends EfunBaseProduct implements IEfunShare {

    private static final String TAG = "EfunShareFacebook";

    @Override
    public void share(Activity act, EfunShareEntity entity) {
        // Read once and captured by the anonymous callback, which runs later when the proxy
        // reports.
        final EfunShareCallback shareCallback = entity.getEfunShareCallback();
        EfunFacebookProxy.EfunFbShareCallBack fbShareCallBack = new EfunFacebookProxy.EfunFbShareCallBack() {
            @Override
            public void onSuccess() {
                EfunLogUtil.logD(TAG, "share onSuccess");
                if (shareCallback != null) {
                    shareCallback.onShareSuccess(new Bundle());
                }
            }

            @Override
            public void onCancel() {
                EfunLogUtil.logD(TAG, "share onCancel");
                // A cancel is not a separate outcome for the game; it is reported as a failure
                // with a fixed message.
                fail("Facebook share cancelled");
            }

            @Override
            public void onError(String message) {
                EfunLogUtil.logD(TAG, "share onError:" + message);
                fail(message);
            }

            private void fail(String message) {
                if (shareCallback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    shareCallback.onShareFail(bundle);
                }
            }
        };

        Bitmap[] bitmaps = entity.getLocalPictureBitmaps();
        // Photos are used when at least one bitmap is present; a null or empty array falls back to
        // the link share.
        if (bitmaps != null && bitmaps.length > 0) {
            // 本地图片分享
            EfunFacebookProxy.sharePhotos(act, bitmaps, fbShareCallBack);
        } else {
            // 链接分享，描述作为引文
            EfunFacebookProxy.shareLink(act, entity.getShareLinkUrl(), entity.getShareDescription(), fbShareCallBack);
        }
    }

    /**
     * FbShareActivity reports through the callback when no share dialog can show, so Facebook is
     * always offered.
     */
    @Override
    public boolean shouldShareWithType(Activity act, EfunShareType shareType) {
        return true;
    }
}
