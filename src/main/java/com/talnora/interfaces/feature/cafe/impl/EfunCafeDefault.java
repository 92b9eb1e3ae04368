/*
 * Opens the Glink cafe screen that the entity's cafe type selects: home, image write or video
 * write. Each cafeHome call first runs cafeInit. cafeInit reads the client id, secret and cafe id
 * from string resources and links the logged-in user id to Glink. It also enables video recording
 * and registers listeners that open write screens for finished recordings and widget screenshots.
 */
package com.talnora.interfaces.feature.cafe.impl;

import android.app.Activity;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.cafe.IEfunCafe;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.sdk.entrance.entity.EfunCafeEntity;
import com.naver.glink.android.sdk.Glink;

public class EfunCafeDefault extends EfunBaseProduct implements IEfunCafe {

    @Override
    public void cafeHome(final Activity activity, EfunCafeEntity entity) {
        // Initialization runs before every screen is opened, so credentials, user id and listeners
        // are applied again on each call.
        cafeInit(activity,entity.getRoleId());
        // A cafe type not listed here opens no screen.
        switch (entity.getEfunCafeType()) {
            case EFUN_CAFE_HOME:
                Glink.startHome(activity);
                break;
            case EFUN_CAFE_IMAGE:
                Glink.startImageWrite(activity,entity.getHttpImageUri());
                break;
            case EFUN_CAFE_VIDEO:
                Glink.startVideoWrite(activity,entity.getFileVideoPath());
                break;
        }
    }

    /**
     * @Description bbs显示初始化
     * @method cafeInit
     */
    private void cafeInit(final Activity activity, final String roleId) {
        String cafeClientId = EfunResourceUtil.findStringByName(activity, "cafeClientId");
        String cafeClientSecret = EfunResourceUtil.findStringByName(activity, "cafeClientSecret");
        // parseInt throws NumberFormatException if the cafeId string resource is not a decimal
        // integer.
        int cafeId = Integer.parseInt(EfunResourceUtil.findStringByName(activity, "cafeId"));
        EfunLogUtil.logI("cafeClientId : " + cafeClientId + "   cafeId" + cafeId);
        Glink.init(activity, cafeClientId, cafeClientSecret, cafeId);
        Glink.setTransparentable(activity, false);
        LoginParameters loginParameters = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));
        String userId;
        // When no stored login response can be parsed, the Glink user id falls back to the literal
        // "android"; otherwise the login user id is converted to a string.
        if(loginParameters!=null){
            userId=loginParameters.getUserId()+"";
        }else{
            userId="android";
        }
        Glink.syncGameUserId(activity, userId);
        Glink.setUseVideoRecord(activity, true);
        // A finished recording opens the video write screen with the recorded file's path.
        Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener() {
            @Override
            public void onRecordFinished(String videoPath) {
                Glink.startVideoWrite(activity, videoPath);
            }
        });
        // Tapping the widget's screenshot button opens the general write screen.
        Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {
            @Override
            public void onScreenshotClick() {
                Glink.startWrite(activity);
            }
        });
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }
}
