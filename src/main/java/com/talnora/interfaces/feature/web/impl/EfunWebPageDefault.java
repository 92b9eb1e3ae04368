/*
 * Opens a web-style page chosen by the entity's page type. DEFAULT starts the WebClient activity
 * with the URL, and WEB_COMMENT shows the comment view filled with role data plus one custom
 * key/value pair. ANNOUNCE and ADWALL open the ads wall with the entity's screen ratio and differ
 * only in the boolean flag. For DEFAULT the caller's callback is handed to WebClient before the
 * activity starts; for the other handled types it is called through onFinish when their view
 * closes. Any other type reaches the default branch, which opens nothing and calls no callback.
 */
package com.talnora.interfaces.feature.web.impl;

import android.app.Activity;
import android.content.Intent;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.adswall.EfunAdsWall;
import com.talnora.interfaces.feature.appcomment.EfunAppComment;
import com.talnora.interfaces.feature.web.IEfunWebPage;
import com.talnora.os.sdk.google.WebClient;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.callback.OnCommentViewListener;
import com.talnora.sdk.entrance.entity.EfunAdsWallEntity;
import com.talnora.sdk.entrance.entity.EfunAppCommentEntity;
import com.talnora.sdk.entrance.entity.EfunGetURLBySwitchEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;
import com.talnora.web.ads.inter.EfunAdsWeb;

public class EfunWebPageDefault extends EfunBaseProduct implements IEfunWebPage {

    @Override
    public void openWebView(Activity activity, EfunWebPageEntity efunWebPageEntity) {
        final EfunWebviewCallback webviewCallback = efunWebPageEntity.getCallback();
        EfunWebPageEntity.EfunWebPageType pageType = efunWebPageEntity.getWebPageType();
        // Switching on a null page type throws NullPointerException before any branch runs.
        switch (pageType){
            case DEFAULT:
                // The callback goes to WebClient through a class-level setter rather than through
                // the Intent, so it has to be set before startActivity.
                WebClient.setCallback(webviewCallback);
                EfunLogUtil.logD("webUrl:" + efunWebPageEntity.getWebUrl());
                WebClient.setCallback(webviewCallback);
                Intent intent = new Intent(activity, WebClient.class);
                // WebClient receives the URL under the "activityUrl" extra key, so both sides must
                // use the same key.
                intent.putExtra("activityUrl", efunWebPageEntity.getWebUrl());
                activity.startActivity(intent);
                break;
            case WEB_COMMENT:
                String roleId = efunWebPageEntity.getRoleId();
                String roleName = efunWebPageEntity.getRoleName();
                String serverCode = efunWebPageEntity.getServerCode();
                String roleLevel = efunWebPageEntity.getRoleLevel();
                String customizedKey = efunWebPageEntity.getCustomizedKey();
                String customizedValue = efunWebPageEntity.getCustomizedValue();

                EfunAppCommentEntity efunAppCommentEntity = new EfunAppCommentEntity(roleId,roleName,serverCode,roleLevel);
                // Only this class attaches the custom key/value pair; the Kr variant builds the
                // same entity without it.
                efunAppCommentEntity.setCustomizeds(customizedKey,customizedValue);

                // Closing the comment view becomes the caller's onFinish, and it is skipped when
                // no callback was given.
                efunAppCommentEntity.setOnCommentViewListener(new OnCommentViewListener() {
                    @Override
                    public void onClose() {
                        if (null != webviewCallback){
                            webviewCallback.onFinish();
                        }
                    }
                });
                new EfunAppComment().showCommentView(activity,efunAppCommentEntity);
                break;
            case ANNOUNCE:
                // The ratio array needs at least two entries, since index 0 and 1 become the two
                // scale values; a shorter array throws ArrayIndexOutOfBoundsException.
                float[] scale = efunWebPageEntity.getScreenRatio();
                // ANNOUNCE passes true as the first argument, while ADWALL below passes false with
                // otherwise the same call.
                final EfunAdsWallEntity efunAdsWallEntity = EfunAdsWallEntity.getAdsWallDefault(true,scale[0], scale[1], new EfunAdsWeb.CloseCallBack() {
                    @Override
                    public void webViewClosed() {
                        if (null != webviewCallback){
                            webviewCallback.onFinish();
                        }
                    }
                });
                new EfunAdsWall().openAdsWall(activity,efunAdsWallEntity);
                break;
            case ADWALL:
                float[] adsWallScale = efunWebPageEntity.getScreenRatio();
                final EfunAdsWallEntity adsWallEntity = EfunAdsWallEntity.getAdsWallDefault(false,adsWallScale[0], adsWallScale[1], new EfunAdsWeb.CloseCallBack() {
                    @Override
                    public void webViewClosed() {
                        if (null != webviewCallback){
                            webviewCallback.onFinish();
                        }
                    }
                });
                new EfunAdsWall().openAdsWall(activity,adsWallEntity);
                break;
            default:
                break;
        }
    }

    @Override
    public void getUrlWidthSwitch(Activity activity, EfunGetURLBySwitchEntity efunGetURLBySwitchEntity) {

    }

}
