/*
 * Shares a local picture, a link or plain text through the Google+ share intent, after first
 * checking that Google Play services are available. share keeps the caller's callback in a field
 * and starts the intent with request code EfunShare.SHARE_GPLUS. onActivityResult later matches
 * that code and reports success through the stored callback. shouldShareWithType uses the same
 * Play services check and ignores the share type it is given.
 */
package com.talnora.interfaces.feature.share.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talnora.core.tools.ApkUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.share.EfunShare;
import com.talnora.interfaces.feature.share.IEfunShare;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.plus.PlusShare;

public class EfunShareGPlus extends EfunBaseProduct implements IEfunShare {
    /**
     * Callback from the latest share call; each call replaces it, onActivityResult reads it, and
     * it stays null when the entity carries none.
     */
    private EfunShareCallback efunShareCallback = null;

    @Override
    public void share(final Activity act,final EfunShareEntity entity) {
        this.efunShareCallback = entity.getEfunShareCallback();

        // 先检查手机是否安装了Google Service
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Any status other than SUCCESS shows a toast and returns before the callback is stored
        // for use, so neither success nor failure is reported for this call.
        if (googleApiAvailability.isGooglePlayServicesAvailable(act) != ConnectionResult.SUCCESS) {
            // Prefers the localized string resource and falls back to the fixed text when the
            // lookup returns empty.
            if(!TextUtils.isEmpty(EfunResourceUtil.findStringByName(act,"efun_toast_msg_google_service_error"))){
                EfunToast.showS(act,EfunResourceUtil.findStringByName(act,"efun_toast_msg_google_service_error"));
            } else {
                EfunToast.showS(act,"Google Play 服務缺失");
            }
            return; // 没有安装 Google Service 直接返回即可
        }

        final String shareDescription = entity.getShareDescription();
        final String shareLocalPictureUrl = entity.getShareLocalPictureUrl();
        final String shareLinkUrl = entity.getShareLinkUrl();

        // 初始化 Bean
        final PlusShare.Builder shareBuilder = new PlusShare.Builder(act);
        // The picture branch needs both a non-empty path and the Google+ app installed; otherwise
        // the picture path is ignored and the link or text branch runs instead.
        if (!TextUtils.isEmpty(shareLocalPictureUrl) && ApkUtil.isInstallApp(act, "com.google.android.apps.plus")) { // 本地图片分享
            shareBuilder.addStream(EfunConfigUtil.getContentUri(act, shareLocalPictureUrl)).setType("image/*");
            // Example: description "Hi" with a link L gives the text "Hi L"; with no link the text
            // is just "Hi".
            shareBuilder.setText(!TextUtils.isEmpty(shareLinkUrl) ?  shareDescription + " " + shareLinkUrl : shareDescription);
        } else if (!TextUtils.isEmpty(shareLinkUrl)) {
            // 链接分享
            shareBuilder.setContentUrl(Uri.parse(shareLinkUrl))
                    .setText(shareDescription)
                    .setType("text/plain");
        } else {
            // With neither a usable picture nor a link only the description is sent, even when it
            // is empty.
            shareBuilder.setText(shareDescription)
                    .setType("text/plain");
        }

        // 这里强调一下分享的逻辑了：
        // 图片分享优先级最高：有本地图片且安装了 Google+ 时走图片分享
        // 图片以外的分享：
        //      1. 先判断有没有URL可以分享，有就直接分享出去
        //      2. 如果都没有，就只分享文字
        act.startActivityForResult(shareBuilder.getIntent(), EfunShare.SHARE_GPLUS);
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(act, requestCode, resultCode, data);
        if (requestCode == EfunShare.SHARE_GPLUS) {
            // ---------------------------这里就只是调用了 Callback------------------------------
            if (this.efunShareCallback != null) {
                // Success is reported for every result code, including a cancelled share, and
                // always with a null Bundle.
                this.efunShareCallback.onShareSuccess(null);
            }
        }
    }

    // 判断是否安装Google 支持服务
    @Override
    public boolean shouldShareWithType(Activity act,EfunShareType shareType) {
        boolean googleServiceAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(act) == ConnectionResult.SUCCESS;
        return googleServiceAvailable;
    }

}
